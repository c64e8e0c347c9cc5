package com.torsanor.app.bean;

/**
 * 预付费启动充电的结果 (no caller reads its fields).
 */
public class PrepaymentStartChargerDataJ extends BaseBean {
}
