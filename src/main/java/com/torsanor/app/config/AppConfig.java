package com.torsanor.app.config;

/**
 * Build-time feature switches of the app (written as {@code config.AppConfig} in code).
 */
public final class AppConfig {

    /**
     * 我的页面显示"优惠券"入口
     */
    public static final boolean couponEnabled = true;

    /**
     * 支付时可选企业(集团)支付
     */
    public static final boolean blocPayEnabled = true;
}
