package com.torsanor.app.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * 中国大陆手机号: 11 位, 以 1 开头, 第二位为 3-9
     */
    private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && MAINLAND_MOBILE.matcher(phone.trim()).matches();
    }
}
