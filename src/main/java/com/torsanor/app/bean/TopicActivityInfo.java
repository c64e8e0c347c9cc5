/*
 * Holds a topic activity's state, and getActivityDesc turns that state into the short label shown
 * for it.
 */
package com.torsanor.app.bean;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.utils.RecyclerViewHelper;

import java.util.Locale;

public class TopicActivityInfo extends BaseBean {

    public boolean needInfoForApply;

    public boolean canApply;

    public int status;

    public int daysRemain;

    public boolean Applied;

    /**
     * Status 3 returns "已结束" (ended). Status 0 or 2 with five or fewer days left, zero or negative
     * included, returns colored text "倒计时N天" (countdown of N days). For example, status 2 with
     * daysRemain 4 gives "倒计时4天". Every other case returns "进行中" (in progress). info must not be
     * null.
     */
    public static CharSequence getActivityDesc(TopicActivityInfo info) {
        if (info.status == 3) {
            return "已结束";
        }

        if (info.status == 0 || info.status == 2) {
            if (info.daysRemain <= 5) {
                return RecyclerViewHelper.createColoredText(App.getInstance(),
                        String.format(Locale.CHINA, "倒计时%d天", info.daysRemain), 3, 1, R.color.main_color_normal);
            }
        }
        return "进行中";
    }
}
