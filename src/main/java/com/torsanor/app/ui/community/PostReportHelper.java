/*
 * Runs the flow for reporting a piece of community content from a fragment. showReportDialog lists
 * the reasons from the report string array. Picking one opens a confirmation dialog, and
 * confirming sends the reason code with the model's id and type through the community API. The
 * request runs on the io scheduler and delivers its result through the fragment's handler. There a
 * loading dialog is closed, and either a thanks dialog or a toast is shown. The fragment supplies
 * the activity, resources and handler for all of these steps.
 */
package com.torsanor.app.ui.community;

import android.view.View;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.dialog.SimpleListDialog;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Arrays;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 举报帮助类
 */
public class PostReportHelper {

    /**
     * Only its modelId and modelType are sent; it stays fixed for the helper's lifetime.
     */
    private SocialModel socialModel;

    private BaseFragment fragment;

    /**
     * Kept as a field so the item-click callback can dismiss it; each showReportDialog call
     * replaces it.
     */
    private SimpleListDialog reportDialog;

    public PostReportHelper(BaseFragment fragment, SocialModel socialModel) {
        this.fragment = fragment;
        this.socialModel = socialModel;
    }

    /**
     * 确认举报
     *
     * @param type 举报类型
     */
    private void confirmReport(final int type) {
        // Cancel only closes the prompt. Confirm closes it and then submits the chosen type.
        MessageDialog.create(fragment.getActivity(), null, "是否举报该动态?", "取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View v) {
                dialog.dismiss();
            }
        }, "确认", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View v) {
                dialog.dismiss();
                submitReport(type);
            }
        }).show();
    }

    /**
     * 显示举报的dialog
     */
    public void showReportDialog() {
        // Each position in this list becomes a report type one higher in the switch below. Entries
        // past the fourth do nothing except close the dialog.
        List<String> stringList = Arrays.asList(fragment.getResources().getStringArray(R.array.report));
        reportDialog = new SimpleListDialog(fragment.getActivity(), stringList, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: tapping the third entry, position 2, calls confirmReport(3).
                switch (position) {
                    case 0:
                        confirmReport(1);
                        break;
                    case 1:
                        confirmReport(2);
                        break;
                    case 2:
                        confirmReport(3);
                        break;
                    case 3:
                        confirmReport(4);
                        break;
                }
                // The list closes right after the confirmation prompt is created, so only the
                // prompt stays on screen.
                reportDialog.dismiss();
            }
        });
        reportDialog.show();
    }

    /**
     * 显示感谢对话框
     */
    private void showReportThanks() {
        MessageDialog.create(fragment.getActivity(), null, "感谢您的举报，\n我们将在24小时内处理。", null, null, "我知道了", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 提交举报
     */
    private void submitReport(final int reportType) {
        // Shown before the request and closed in both the result callback and the error callback,
        // so it stays up until one of them runs.
        final BaseDialog loadingDialog = BaseDialog.create(fragment.getActivity());
        loadingDialog.show();
        rx.Subscription subscription = ApiFactory.createCommunityApi()
                .reportContent(socialModel.modelId, socialModel.modelType, reportType)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new rx.functions.Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        loadingDialog.dismiss();
                        // A reply that arrives but reports failure shows the server's message.
                        // Transport and other errors reach the second callback instead.
                        if (baseModel.isSuccess()) {
                            showReportThanks();
                        } else {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadingDialog.dismiss();
                        ToastUtils.showMessage("网络异常");
                    }
                });
        // The subscription is handed to the fragment rather than kept in this helper.
        fragment.addCallback(subscription);
    }
}
