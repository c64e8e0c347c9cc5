/*
 * Handles broadcasts from the JPush SDK. A new registration id is sent to the server, and a custom
 * message is parsed from JSON into a Message, then routed by login state, foreground state and
 * cmd. In the foreground, cmd 2 refreshes the user and opens a certification dialog, and cmd 1
 * with a foreground URL opens that URL as a deep link. In the background, the message becomes a
 * system notification that opens MainActivity. Notification arrivals, clicks, rich push callbacks
 * and connection changes are only logged.
 */
package com.torsanor.app.jpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.other.CarCertificationFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.schedulers.Schedulers;

/**
 * 接收推送的Receiver
 */

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.log("[JPushReceiver] 接收Registration Id : " + regId);
            // The id is forwarded on every registration broadcast; JPushRegistrar retries on
            // timeout and ignores the outcome.
            JPushRegistrar.uploadRegistrationId(regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            LogUtils.log("[JPushReceiver] 接收到推送下来的自定义消息: " + message);
            handleMessage(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.log("[JPushReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.log("[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.log("[JPushReceiver] 用户点击打开了通知");

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.log("[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection flag is read from the intent itself, with false as the default, not
            // from the bundle.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtils.log("[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.log("[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void handleMessage(Context context, String data) {
        Message message;
        try {
            message = App.getGson().fromJson(data, Message.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error("收到的推送数据不符合格式:" + data);
            return;
        }
        // Messages that arrive while no user is logged in are discarded after parsing and show no
        // notification.
        if (!App.isLoggedIn()) {
            return;
        }
        boolean inForeground = BaseApplication.isForeground();
        // The foreground state is read once here. In the foreground, cmd 0, unknown cmd values and
        // cmd 1 without a foreground URL are ignored.
        if (inForeground && message.getCmd() == 2) {
            showCertificationTips(message);
        } else if (inForeground && message.getCmd() == 1 && !TextUtils.isEmpty(message.getFgUrl())) {
            DeepLinkNavigator.handleUriWithFallback(App.getInstance().getCurrentActivity(), message.getFgUrl(), message.getTitle(), true);
        } else if (!inForeground) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String url = getMessageUrl(message);
            String messageType = getMessageType(url);
            // The tag comes from the URL that getMessageUrl picks and the id is fixed at 10000, so
            // a new notification replaces a shown one with the same tag. Two system notices leave
            // one entry, while chats with different uid values stay separate. Messages with no tag
            // all share the untagged id.
            notificationManager.notify(messageType, 10000, buildNotification(context, message));
        }
    }

    private void showCertificationTips(final Message message) {
        // The user-info refresh runs on the io scheduler and nothing waits for it; the dialog
        // below is opened without waiting for it to finish.
        ApiFactory.createMyApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        AccountUser user = response.getData();
                        if (user == null) {
                            return;
                        }
                        // A successful response with data replaces the cached account user and
                        // posts a BaseEntity with code 214 that carries it; failures and null data
                        // change nothing.
                        App.setAccountUser(user);
                        BusProvider.getBus().post(new BaseEntity(214, user));
                    }
                }, HttpUtils.emptyErrorAction());
        // Opening the dialog is posted as a Runnable to BaseApplication's handler instead of
        // running inline; the message content is passed under the key certificationTips.
        BaseApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("certificationTips", message.getContent());
                DeepLinkNavigator.startDialogActivity(App.getInstance().getApplicationContext(), CarCertificationFragment.class, bundle);
            }
        });
    }

    private String getMessageType(String uri) {
        // Maps a notification URL to a tag. The checks run in order and the first one that matches
        // wins; null or empty input gives null.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        if (uri.contains("cl://msg/systemNotice")) {
            return "sysMsg";
        }
        if (uri.contains("cl://payment/detail")) {
            return "orderDetail";
        }
        if (uri.contains("cl://msg/timeline")) {
            return "myDynamic";
        }
        if (uri.contains("cl://msg/atMe")) {
            return "atMe";
        }
        if (uri.contains("cl://user/chat")) {
            Uri u = Uri.parse(uri);
            return u.getQueryParameter("uid");
        }

        return null;
    }

    private Notification buildNotification(Context context, Message message) {
        Intent intent;
        // Every cmd targets MainActivity. Only cmd 1 and 2 attach the message URL as the data
        // extra, while cmd 0 and unknown values open it with no extra.
        switch (message.getCmd()) {
            case 0:
                intent = newActivityIntent(context, MainActivity.class);
                break;
            case 1:
                intent = newActivityIntent(context, MainActivity.class);
                intent.putExtra("data", getMessageUrl(message));
                break;
            case 2:
                intent = newActivityIntent(context, MainActivity.class);
                intent.putExtra("data", getMessageUrl(message));
                break;
            default:
                intent = newActivityIntent(context, MainActivity.class);
                break;
        }

        // The request code follows the notification tag (1000 when there is none), so each shown
        // notification keeps its own PendingIntent with current extras. FLAG_ONE_SHOT lets it be
        // sent only once.
        String tag = getMessageType(getMessageUrl(message));
        int requestCode = tag == null ? 1000 : tag.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        String title = message.getTitle();
        String description = message.getContent();

        return buildNotificationBuilder(context, title, description, pendingIntent).build();
    }

    private String getMessageUrl(Message message) {
        // The choice depends on the foreground state at the moment of each call, so handleMessage
        // and buildNotification each read it again.
        return BaseApplication.isForeground() ? message.getFgUrl() : message.getBgUrl();
    }

    private Intent newActivityIntent(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        // An activity launched from a PendingIntent outside an existing activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private NotificationCompat.Builder buildNotificationBuilder(Context context, String title, String description, PendingIntent contentIntent) {
        // The large icon is decoded from the launcher mipmap each time a notification is built.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher_small);
        builder.setLargeIcon(largeIcon);
        builder.setColor(Color.WHITE);
        // Auto-cancel removes the notification once the user taps it; the description is used both
        // as the content text and as the ticker.
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(description);
        builder.setTicker(description);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(contentIntent);
        return builder;
    }

    /**
     * Gson target for the custom message JSON: description fills content, url_fg and url_bg fill
     * the two URLs, and a missing cmd stays 0.
     */
    public static class Message extends BaseBean {
        /**
         * cmd : integer
         * title : string
         * description : string
         * url_fg : string
         * url_bg : string
         */

        private int cmd;
        private String title;
        @SerializedName("description")
        private String content;
        @SerializedName("url_fg")
        private String fgUrl;
        @SerializedName("url_bg")
        private String bgUrl;

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFgUrl() {
            return fgUrl;
        }

        public void setFgUrl(String fgUrl) {
            this.fgUrl = fgUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }
    }
}
