/*
 * Maps integer order status codes to Chinese display labels and tells which codes count as valid.
 * getStatusText returns the initial statusName label for any code without a case. isValidStatus
 * accepts only 0, 100, 200, 250, 300, 800 and the two lowest int values. It rejects every other
 * code, including 1000, 2000, 10000001 and all the negative statuses that getStatusText names.
 */
package com.torsanor.app.order;

public class OrderStatusText {

	public static String getStatusText(int status) {
		// This label is returned unchanged for any code without a case, such as 150 or 400.
		String statusName = "未知";
		switch (status) {
			case 10000001:
				statusName = "订单不存在";
				break;
			case -800:
				statusName = "订单已取消";
				break;
			case 0:
				statusName = "订单已经生成，但未激活";
				break;
			case 100:
				statusName = "等待连接";
				break;
			case 200:
				statusName = "充电中";
				break;
			case 250:
				statusName = "关闭电闸";
				break;
			case 300:
				statusName = "充电完成";
				break;
			case 800:
				statusName = "等待支付";
				break;
			case 1000:
				statusName = "支付确认中";
				break;
			case 2000:
				statusName = "已成功支付";
				break;

			case -7:
				statusName = "拒绝充电";
				break;
			case -5:
				statusName = "系统繁忙";
				break;

			case -500:
				statusName = "硬件故障";
				break;
			case -2000:
				statusName = "硬件无反应";
				break;

			case -10:
				statusName = "开电闸超时";
				break;
			case -20:
				statusName = "连接超时";
				break;
			case -40:
				statusName = "上报充电数据超时";
				break;

			case -30:
				statusName = "电闸关闭超时";
				break;
			case -29:
				statusName = "关电闸失败";
				break;

			default:
				break;
		}
		return statusName;
	}

	public static boolean isValidStatus(int status){
		// -2147483647 is Integer.MIN_VALUE + 1, so the two lowest int values pass alongside the
		// ordinary codes.
		return status == Integer.MIN_VALUE
				|| status == 800
				|| status == -2147483647
				|| status == 0
				|| status == 100
				|| status == 200
				|| status == 250
				|| status == 300;
	}
}
