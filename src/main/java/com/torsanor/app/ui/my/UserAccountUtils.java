/*
 * Reports whether the cached account has a bound phone number, giving false when there is no
 * account, no account info, or a null or empty phone.
 */
package com.torsanor.app.ui.my;

import android.text.TextUtils;

import com.torsanor.app.App;
import com.torsanor.app.bean.AccountUser;

public class UserAccountUtils {

    public static boolean isPhoneBound() {
        AccountUser accountUser = App.getAccountUser();
        if (accountUser == null) {
            return false;
        }
        if (accountUser.getAccountInfo() == null) {
            return false;
        }
        return !TextUtils.isEmpty(accountUser.getAccountInfo().getBindingPhone());
    }

}
