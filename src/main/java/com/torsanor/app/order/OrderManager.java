/*
 * Keeps the single current charging order for the process and decides whether an incoming update,
 * which the log tags mark as an MQTT push, replaces it. updateOrder drops stale or redundant
 * updates, then stores the new order or clears the slot. It then posts a bus event with code 212,
 * and for timeout statuses it calls showTimeoutNotification. That method posts a system
 * notification when the app is in the background, or opens a dialog screen when it is in the
 * foreground. The stored order and a separate notify status are shared through the instance that
 * getInstance creates lazily.
 */
package com.torsanor.app.order;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.OrderStatusInfo;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.utils.LogUtils;

public class OrderManager {
    /**
     * Holds the current order. It becomes null after clearOrder, or when an update arrives that is
     * null or has no order id.
     */
    private OrderStatusInfo orderInfo;
    private static OrderManager instance;
    private int notifyStatus;// 通知
    private OrderManager() {
        init();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static OrderManager getInstance() {
        if (null == instance) {
            instance = new OrderManager();
        }
        return instance;
    }

    public void init() {
    }

    private void showTimeoutNotification() {
        // 若当前应用程序在后台，通知栏提示
        if (!BaseApplication.isForeground()) {
            // The time shown on the notification is the moment the timeout is handled, not a time
            // taken from the order.
            long when = System.currentTimeMillis();
            Intent notificationIntent = new Intent(App.getInstance(), MainActivity.class);
            // NEW_TASK is needed because the launch comes from the application context rather than
            // an activity. SINGLE_TOP reuses MainActivity if it is already on top.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent intent = PendingIntent.getActivity(App.getInstance(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap largeIcon = BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance());
            mBuilder.setSmallIcon(R.drawable.ic_launcher_small);
            mBuilder.setLargeIcon(largeIcon);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(App.getInstance().getString(R.string.app_name));
            mBuilder.setContentText("因连接超时, 您的充电订单已被取消");
            mBuilder.setTicker("因连接超时, 您的充电订单已被取消");
            mBuilder.setWhen(when);
            mBuilder.setContentIntent(intent);
            Notification notification = mBuilder.build();
            NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // With the fixed id 1000, a later timeout replaces the earlier notification instead of
            // adding a second one.
            nm.notify(1000, notification);
        } else {
            // In the foreground no notification is posted, and the dialog opens only when
            // App.hasPendingFlags() returns false.
            if (!App.hasPendingFlags()) {
                // 若当前应用程序在前台, activity内提示
                App.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the current activity's UI thread and opens OrderTimeoutFragment
                        // as a dialog screen without arguments.
                        DeepLinkNavigator.startDialogActivityWithoutArgs(App.getInstance().getApplicationContext(), OrderTimeoutFragment.class);
                    }
                });
            }
        }
    }

    /**
     * This value is only stored and returned; nothing in this class reads it.
     */
    public void setNotifyStatus(int status) {
        this.notifyStatus = status;
    }

    public int getNotifyStatus() {
        return this.notifyStatus ;
    }

    public OrderStatusInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * Synchronized, so concurrent pushes are filtered and stored one at a time. The three filters
     * run only when a stored order exists and is equal to the pushed one by equals.
     */
    public synchronized void updateOrder(OrderStatusInfo order) {
        if (orderInfo != null && order != null && orderInfo.equals(order)) {
		    // Rejects a push with an older mtime. For example, a stored mtime of 1200 and a pushed
		    // mtime of 1100 means the push is dropped and no event is posted.
		    if(orderInfo.getMtime() > order.getMtime()){
                LogUtils.log("[mqtt] OrderManager --> 推送的 mtime 小于本地 mtime，不予更新订单数据");
                return;
            }
            // An update that changes neither the status nor the calcFeeIng value returns early, so
            // no 212 event is posted and no timeout dialog repeats.
            if(orderInfo.getStatus() == order.getStatus()
                    && orderInfo.getCalcFeeIng() == order.getCalcFeeIng()){
                LogUtils.log("[mqtt] OrderManager --> 推送的订单状态更本地的订单状态一致，无需广播更新");
                return;
            }
            // With equal mtimes, a lower non-negative status cannot replace a higher one. A stored
            // 200 with a pushed 100 is dropped, while a pushed -20 passes because negative
            // statuses skip this check.
            if(orderInfo.getMtime() == order.getMtime()
                    && orderInfo.getStatus()>=0 && order.getStatus()>=0 // Ignore negative status
                    && (orderInfo.getStatus()>=0 && order.getStatus()>=0 && order.getStatus()<orderInfo.getStatus())) {
                LogUtils.log("[mqtt] OrderManager --> 推送的订单状态不满足条件，不予更新订单数据");
                return;
            }
		}
        // Replaces the stored order with the incoming one, or clears it when the incoming order is
        // null or lacks an order id. The event below is posted in both cases.
        this.orderInfo = (order != null && order.getOrderId() != null) ? order : null;
		// 212: order updated event
		BusProvider.getBus().post(new BaseEntity(212));
        // -10: open timeout, -20: connect timeout, -40: charging data report timeout
        if (this.orderInfo != null
                && (this.orderInfo.getStatus() == -10
                || this.orderInfo.getStatus() == -20
                || this.orderInfo.getStatus() == -40)) {
            // Runs only when the stored order carries one of the three timeout statuses, so a
            // cleared order never triggers it.
            showTimeoutNotification();
        }
    }

    /**
     * Clears the order without posting event 212, unlike updateOrder(null).
     */
    public void clearOrder() {
        this.orderInfo = null;
    }

    /**
     * Always returns false.
     */
    public boolean isSyncing() {
        return false;
    }
}
