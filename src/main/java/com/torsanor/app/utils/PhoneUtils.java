/*
 * Checks a phone number by rejecting null or empty input, then trimming surrounding whitespace and
 * delegating to ValidateUtils.isPhone.
 */
package com.torsanor.app.utils;

import android.text.TextUtils;

import com.obvezo.utils.ValidateUtils;

public class PhoneUtils {

    /**
     * 中国大陆手机号: 11 位, 以 1 开头, 第二位为 3-9 (see {@link ValidateUtils#isPhone})
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && ValidateUtils.isPhone(phone.trim());
    }
}
