/*
 * Keeps a long-lived MQTT push client running as an Android service: it connects to a broker,
 * subscribes to a broadcast topic and a per-device topic, and turns incoming protobuf messages
 * into database updates, sync downloads and bus events. All connect, reconnect and publish work is
 * funnelled through one background HandlerThread via messages, so network calls stay off the main
 * thread and run in order. Outgoing commands are built as PushInfo.Base packets wrapped in
 * TimedRequest, published, and kept in pendingRequests until a later incoming message matches them
 * or they expire. Bus events drive the service from outside (connect, user binding, order refresh,
 * check-in, charger-status sync). Order state is refreshed over HTTP and handed to OrderManager.
 */
package com.torsanor.app.push.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.squareup.otto.Subscribe;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.api.DeviceInfo2;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.AppConfig;
import com.torsanor.app.bean.Order;
import com.torsanor.app.bean.OrderStatusInfo;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.download.DownloadQueue;
import com.torsanor.app.download.DownloadThread;
import com.torsanor.app.download.RequestTimeoutException;
import com.torsanor.app.download.TimedRequest;
import com.torsanor.app.order.OrderApi;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.order.OrderStatusText;
import com.torsanor.app.push.mqtt.util.MessageFormatter;
import com.torsanor.app.push.protobuf.PushInfo;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.utils.JsonMQTTConfig;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Started with onStartCommand and torn down in onDestroy; it registers itself on the event bus so
 * other components can trigger connection, binding and refresh work by posting coded events.
 */
public class FSMQTTService extends Service implements TaggedEvent.Tag {

    /**
     * Message "what" for a connect request; ServiceHandlerCallback matches it with its literal
     * case 1, so both must stay equal.
     */
    private static int CONNECT_MSG = 1;
    /**
     * Evaluates to 4, which has no explicit case in ServiceHandlerCallback and is therefore
     * handled by its default branch, the one that publishes a TimedRequest.
     */
    private static int PUBLISH_MSG = CONNECT_MSG + 3;
    /**
     * Outgoing requests awaiting a reply, keyed by the hashCode of the request protobuf. Written
     * from the handler thread and scanned from the MQTT callback thread, hence the synchronized
     * wrapper.
     */
    private final Map<Integer, TimedRequest> pendingRequests = Collections.synchronizedMap(new HashMap<Integer, TimedRequest>());
    /**
     * Static, so it keeps the last resolved broker address; it is only used in log lines after
     * being passed to the client builder.
     */
    private static String serverUri;
    private String deviceId;
    private Handler handler;
    private CallbackConnection mqttClient;
    /**
     * Set only by the connection listener's onConnected/onDisconnected callbacks; connect and
     * onNotify read it to decide whether a new connection is needed.
     */
    private boolean connected = false;
    /**
     * Rx subscriptions from HTTP calls, held weakly and unsubscribed in onDestroy if still active.
     * Lazily created by addListener.
     */
    private List<WeakReference<Subscription>> listeners;
    private HandlerThread handlerThread;
    /**
     * Connection settings shared by every connection attempt; connect creates a fresh
     * CallbackConnection from it each time.
     */
    private MQTT clientBuilder;
    /**
     * Created asynchronously on an Rx io thread in onCreate, so it is null for a short time after
     * startup; users check for null or catch the resulting exception.
     */
    private DownloadQueue syncManager;
    private DownloadThread syncThread;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Builds the worker thread, the MQTT settings and the last-will packet before any connection
     * starts, then registers on the bus. Connecting itself waits for onStartCommand or a bus
     * event.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        deviceId = DeviceInfo2.getDeviceId();

        // Every connect, reconnect and publish runs on this thread's looper, which keeps them
        // serialised and off the main thread.
        handlerThread = new HandlerThread("push-client-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new ServiceHandlerCallback(this));

        clientBuilder = new MQTT();

        try {
            JsonMQTTConfig.MQTTConfig mqttConfig = JsonMQTTConfig.loadConfig();
            // A missing config, an empty host or a non-positive port all select the built-in
            // broker address and account instead of the configured ones.
            if (mqttConfig == null || TextUtils.isEmpty(mqttConfig.getHost()) || mqttConfig.getPort() <= 0) {
                serverUri = "tcp://203.0.113.10:1884";
                clientBuilder.setUserName("app");
                clientBuilder.setPassword("<MQTT_PASSWORD>");
            } else {
                serverUri = "tcp://" + mqttConfig.getHost() + ":" + mqttConfig.getPort();
                clientBuilder.setUserName(mqttConfig.getUsername());
                clientBuilder.setPassword(mqttConfig.getPassword());
            }

            LogUtils.info("[mqtt] [server address] " + serverUri);

            // A malformed URI is only printed; the builder then keeps whatever host it had, and
            // the client id and will settings below are still applied.
            clientBuilder.setHost(new URI(serverUri));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        clientBuilder.setClientId(DeviceInfo2.getDeviceId());
        // The will is registered on the same topic the service publishes to, so the broker reports
        // an unexpected disconnect where the server already listens for this device.
        clientBuilder.setWillTopic(Topics.publishTopic(deviceId));

        PushInfo.ConnectInfo.Builder extra = PushInfo.ConnectInfo.newBuilder();
        PushInfo.ConnectInfo.ConnectExtra.Builder extraBuilder = PushInfo.ConnectInfo.ConnectExtra.newBuilder();
        extra.setExtra(extraBuilder);
        com.google.protobuf.Message connectInfo = extra.build();

        // The last-will packet uses cmd 3 with an empty ConnectExtra payload and a seconds
        // timestamp taken now, so the timestamp reflects service creation, not the moment of
        // disconnect.
        PushInfo.Base base = PushInfo.Base.newBuilder().setCmd(3)
                .setDevId(this.deviceId)
                .setTimestamp((int) (System.currentTimeMillis() / 1000))
                .setPayload(connectInfo.toByteString()).build();

        clientBuilder.setWillMessage(new UTF8Buffer(base.toByteArray()));
        clientBuilder.setWillQos(QoS.AT_LEAST_ONCE);
        // Clean session means the broker keeps no subscriptions between connections, which is why
        // connect subscribes to both topics again after every successful connect.
        clientBuilder.setCleanSession(true);
        clientBuilder.setVersion("3.1.1");
        // -1 removes the attempt limit for both the first connect and later reconnects; retries
        // are spaced 10,000 ms (10 s) apart.
        clientBuilder.setConnectAttemptsMax(-1L);
        clientBuilder.setReconnectAttemptsMax(-1L);
        clientBuilder.setReconnectDelay(10000L);

        new Handler();

        // DownloadQueue and its thread are created on an io thread because checkNotMainThread
        // rejects the main thread; the subscription is not kept.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                KeyboardUtils.checkNotMainThread();
                syncManager = new DownloadQueue();
                syncThread = new DownloadThread(syncManager);
                syncThread.start();
            }
        }).subscribeOn(Schedulers.io()).subscribe();

        BusProvider.getBus().register(this);
    }

    /**
     * Tears down in order: cancel pending HTTP work, stop bus delivery, stop the handler and sync
     * threads, unsubscribe both topics, then kill the connection.
     */
    @Override
    public void onDestroy() {
        if (listeners != null) {

            // Entries whose subscription was already collected return null and are skipped.
            for (WeakReference<Subscription> subscriptionRef : listeners) {

                Subscription subscription = subscriptionRef.get();

                if (subscription != null && !subscription.isUnsubscribed()) {

                    subscription.unsubscribe();

                }

            }

        }

        BusProvider.getBus().unregister(this);

        if (handlerThread != null) {
            handlerThread.quit();
        }

        if (syncThread != null) {
            syncThread.requestStop();
        }

        // Unsubscribes from the same two topics that connect subscribes to; success or failure is
        // only logged.
        mqttClient.unsubscribe(new UTF8Buffer[]{
                new UTF8Buffer(Topics.broadcastTopic()),
                new UTF8Buffer(Topics.subscribeTopic(deviceId))
        }, new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.info("[mqtt] [取消订阅成功] ");
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils.info("[mqtt] [取消订阅失败] " + throwable.getMessage());
            }
        });

        mqttClient.kill(null);

        super.onDestroy();
    }

    /**
     * Dispatches bus events by code; codes not listed here are ignored.
     */
    @Subscribe
    public void onNotify(TaggedEvent e) {
        switch (e.getCode()) {
            // If already connected only the user binding is resent; otherwise the binding is sent
            // later by connect once the device topic subscription succeeds.
            case 101: {
                if (!isConnected()) {
                    requestConnect();
                } else {
                    subscribeUserTopic();
                }
                break;
            }
            case 102: {
                subscribeUserTopic();
                break;
            }
            // Event data, when present, must be a String order id; without it refreshInfo polls
            // the whole unfinished-order list instead of one order.
            case 209: {
                String orderId = null;
                Object orderIdObj = e.getData();
                if (orderIdObj != null) {
                    orderId = (String) orderIdObj;
                }
                refreshInfo(orderId);
                break;
            }
            case 406: {
                sendCheckinRequest();
                break;
            }
            // Reports the sync queue's last update time as the charger-status version, or 0 while
            // the queue is not yet created; the long value is narrowed to int.
            case 407: {
                int lastUpdateTime = 0;
                if (syncManager != null) {
                    lastUpdateTime = (int) syncManager.getLastUpdateTime();
                }
                sendChargerStatus(lastUpdateTime);
                break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isConnected()) {
            requestConnect();
        }
        // We want this service to continue running until it is explicitly stopped, so return sticky.
        return START_STICKY;
    }

    /**
     * Runs only on the handler thread (checkNotMainThread enforces it). Returns early when already
     * connected; otherwise replaces any previous connection, installs the message listener and
     * starts an asynchronous connect whose success callback subscribes to both topics.
     */
    private void connect() {
        KeyboardUtils.checkNotMainThread();

        if (isConnected()) {
            return;
        }

        try {
            if (mqttClient != null) {
                try {
                    // A connection still retrying has no transport yet: kill then marks it
                    // disconnected, which stops the retries, and throws on the missing transport.
                    mqttClient.kill(null);
                } catch (NullPointerException ignored) {
                }
            }
            // A new connection object is made on every call, so listeners and callbacks below
            // always belong to the current client.
            mqttClient = clientBuilder.callbackConnection();

            mqttClient.listener(new Listener() {
                @Override
                public void onDisconnected() {
                    connected = false;
                }

                @Override
                public void onConnected() {
                    connected = true;
                }

                @Override
                public void onPublish(UTF8Buffer g_2, Buffer c_2, Runnable runnable) {
                    String topic = g_2.toString();
                    byte[] payload = c_2.toByteArray();

                    PushInfo.Base response = MessageDispatcher.dispatchMessage(deviceId, topic, payload, new MessageDispatcher.MessageListener() {

                        @Override
                        public void onClientStatus(PushInfo.ClientStatus status) {
                            // The spot id is a long in the message but stored by its string form;
                            // the DB write runs on an io thread and posts event 404 afterwards,
                            // with any error swallowed.
                            final long spotId = status.getBody().getSpotId();
                            final int spotStatus = status.getBody().getStatus();
                            Observable.create(new Observable.OnSubscribe<Void>() {
                                @Override
                                public void call(Subscriber<? super Void> subscriber) {
                                    try {
                                        KeyboardUtils.checkNotMainThread();

                                        DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao()
                                                .modifySpotStatusById(String.valueOf(spotId), spotStatus);

                                        BusProvider.getBus().post(new BaseEntity(404));

                                        subscriber.onNext(null);
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Void>() {
                                        @Override
                                        public void call(Void v) {
                                        }
                                    }, HttpUtils.emptyErrorAction());

                        }

                        @Override
                        public void onClearCache() {
                            // After the spot cache is cleared, posts 406 and 407, the codes
                            // onNotify treats as check-in and charger-status sync, then shows a
                            // toast.
                            SpotUtils.clearAllSpots(new Action1() {
                                @Override
                                public void call(Object data) {
                                    BusProvider.getBus().post(new BaseEntity(406));
                                    BusProvider.getBus().post(new BaseEntity(407));
                                    ToastUtils.showMessage("清除完毕");
                                }
                            });
                        }

                        @Override
                        public void onHeartbeat() {
                            // 发送重启命令结果
                            sendRestartRequest();

                            // 判断当前时间
                            Date now = new Date();
                            int hours = now.getHours();
                            if (2 != hours && 3 != hours) {
                                LogUtils.info("[mqtt] 当前时间不是2-4点，拒绝重启");
                                return;
                            }

                            // 判断最近10天内是否已经重启过
                            Long latestTimestamp = PaperStore.readOrDefault(CacheKeys.latestAppRestartTimestampKey, 0L);
                            long elapsed = now.getTime() - latestTimestamp;
                            // 1000*60*60*24*10 = 864,000,000 ms, which fits in an int. Example: a
                            // restart stored nine days ago gives elapsed about 777,600,000, below
                            // the threshold, so no restart.
                            int threshold = 1000 * 60 * 60 * 24 * 10; // 10天
                            if (elapsed < threshold) {
                                LogUtils.info("[mqtt] 最近10天之内已经重启过，拒绝重启");
                                return;
                            }

                            // 触发重启
                            BusProvider.getBus().post(new BaseEntity(421));
                        }

                        @Override
                        public void onConfigChanged() {
                            // 刷新配置
                            ApiFactory.createChargingHApi().getAppConfig(SpotUtils.getConfig().getUpdateTime())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Action1<AppConfig>() {
                                        @Override
                                        public void call(AppConfig appConfig) {
                                        }
                                    }, HttpUtils.emptyErrorAction());

                        }

                        @Override
                        public void onPing() {
                            // 刷新充电桩
                            BusProvider.getBus().post(new BaseEntity(407));

                        }

                        // Type 1 is a full package and is always queued. Any other type is
                        // incremental and queued only if its version is newer: with a last update
                        // time of 100, version 100 is dropped and 101 is queued.
                        @Override
                        public void onStationUpdate(PushInfo.Base response, PushInfo.StationUpdateInfo update) {
                            if (update == null) {
                                return;
                            }
                            long updateTime = update.getDetail().getVersion();
                            String prefix = update.getDetail().getPrefix();

                            //类型: 1 全量, 其他 增量
                            if (1 == update.getDetail().getType()) {
                                String urls = update.getDetail().getUrls();
                                // The urls field is a comma-separated list; an empty string still
                                // yields one empty element.
                                String[] urlArray = urls.split(",");
                                try {
                                    LogUtils.info("[mqtt] 全量包");
                                    // Exceptions from the queue, including a queue not yet
                                    // created, are caught and logged, and the message is otherwise
                                    // dropped.
                                    syncManager.addUrls(prefix, updateTime, urlArray);
                                } catch (Exception e) {
                                    LogUtils.info("[mqtt] " + e.getMessage());
                                }
                            } else {
                                String urls = update.getDetail().getUrls();
                                String[] urlArray = urls.split(",");
                                try {
                                    if (updateTime <= syncManager.getLastUpdateTime()) {
                                        return;
                                    }
                                    LogUtils.info("[mqtt] 增量包");
                                    syncManager.addUrls(prefix, updateTime, urlArray);
                                } catch (Exception e) {
                                    LogUtils.info("[mqtt] " + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onSettings(PushInfo.SettingsInfo update) {
                            // Each notify type is acknowledged with its own command (21, 31 or 41)
                            // before posting 209, the code onNotify uses for an order refresh.
                            sendUpdateAck();
                            BusProvider.getBus().post(new BaseEntity(209));
                        }

                        @Override
                        public void onServerNotify(PushInfo.ServerNotify notify) {
                            sendSyncAck();
                            BusProvider.getBus().post(new BaseEntity(209));
                        }

                        @Override
                        public void onClientNotify(PushInfo.ClientNotify notify) {
                            sendCacheAck();

                            BusProvider.getBus().post(new BaseEntity(209));
                        }

                        @Override
                        public void onDeviceInfo(PushInfo.Base response) {

                        }

                        @Override
                        public void onLogin() {

                        }
                    });

                    // Runs after every incoming message, matching or expiring pending requests
                    // even when the message was not a reply.
                    dispatchPending(response);

                    runnable.run();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Any listener failure kills this connection; the flag is cleared through
                    // onDisconnected and a new attempt needs another connect request.
                    mqttClient.kill(null);
                }
            });

            LogUtils.info("[mqtt] [开始连接] " + serverUri);

            mqttClient.connect(new Callback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.info("[mqtt] [连接成功] " + serverUri);

                    // Both subscriptions are requested independently once connected; the broadcast
                    // topic only logs its result.
                    subscribe(Topics.broadcastTopic(), QoS.AT_LEAST_ONCE, new Callback<byte[]>() {
                        @Override
                        public void onSuccess(byte[] payload) {
                            LogUtils.info("[mqtt] [订阅成功] " + Topics.broadcastTopic());
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            LogUtils.info("[mqtt] [订阅失败] " + Topics.broadcastTopic());
                        }
                    });

                    subscribe(Topics.subscribeTopic(deviceId), QoS.AT_LEAST_ONCE, new Callback<byte[]>() {
                        @Override
                        public void onSuccess(byte[] payload) {
                            LogUtils.info("[mqtt] [订阅成功] " + Topics.subscribeTopic(deviceId));

                            // 应用启动时取得一次最新的充电桩列表
                            BusProvider.getBus().post(new BaseEntity(407));
                            BusProvider.getBus().post(new BaseEntity(209));

                            subscribeUserTopic();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            LogUtils.info("[mqtt] [订阅失败] " + Topics.subscribeTopic(deviceId));
                        }
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    LogUtils.info("[mqtt] [连接失败] " + serverUri + " " + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            LogUtils.info("[mqtt] " + e.getMessage());
        }
    }

    private boolean isConnected() {
        return connected;
    }

    /**
     * Loads the unfinished orders, counts those with status 800 or 1000, and picks the first order
     * with the highest status. Example: statuses 500, 800, 800 give a total count of 2, and the
     * chosen order is the first 800 carrying the count 1 it had when picked.
     */
    private void pollOrderStatus() {
        Subscription subscription = ApiFactory.createOrderApi().getUnFinishedOrderList()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .subscribe(orderList -> {
                    if (orderList.isSuccess()) {
                        OrderStatusInfo recentOrder = null;
                        int notifyStatus = 0;
                        for (Order order : orderList.getData()) {
                            if (order.getStatus() == 800
                                    || order.getStatus() == 1000) {
                                notifyStatus++;
                            }

                            // A strictly higher status discards the current pick; equal statuses
                            // keep the earlier order.
                            if (recentOrder != null && order.getStatus() > recentOrder.getStatus()) {
                                recentOrder = null;
                            }

                            if (recentOrder == null) {
                                recentOrder = new OrderStatusInfo();
                                recentOrder.setOrderId(order.getOrderId());
                                recentOrder.setStatus(order.getStatus());
                                recentOrder.setChargerId(order.getOrderSpot().getChargerId());
                                recentOrder.setSpotId(order.getOrderSpot().getSpotId());
                                recentOrder.setOrderCount(notifyStatus);
                                recentOrder.setMtime(order.getMtime());
                                String timeoutTip = order.getTimeoutTip();
                                if (timeoutTip == null) {
                                    timeoutTip = "";
                                }
                                recentOrder.setTimeoutTip(timeoutTip);
                            }
                        }

                        if (recentOrder != null) {
                            LogUtils.info("[mqtt] orderId = " + recentOrder.getOrderId() + " status = " + OrderStatusText.getStatusText(recentOrder.getStatus()));
                        }

                        // With an empty list the count is 0 and updateOrder receives null.
                        final OrderManager orderManager = OrderManager.getInstance();
                        orderManager.setNotifyStatus(notifyStatus);
                        orderManager.updateOrder(recentOrder);
                    }
                }, HttpUtils.emptyErrorAction());

        addListener(subscription);
    }

    /**
     * Connects on the handler thread rather than the caller's, so it is callable from the main
     * thread and bus callbacks.
     */
    private void requestConnect() {
        Message msg = handler.obtainMessage(CONNECT_MSG);
        handler.sendMessage(msg);
    }

    /**
     * A new connect is requested only after the kill succeeds; if the kill fails nothing further
     * happens.
     */
    private void reconnect() {
        mqttClient.kill(new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                requestConnect();
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Holds the service weakly so pending messages do not keep a destroyed service alive; once it
     * is gone, messages are consumed and ignored.
     */
    private static class ServiceHandlerCallback implements Handler.Callback {

        private WeakReference<FSMQTTService> serviceRef;

        /*package*/ ServiceHandlerCallback(FSMQTTService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public boolean handleMessage(Message msg) {
            FSMQTTService service = serviceRef.get();
            if (service == null) {
                return true;
            }

            switch (msg.what) {
                case 1: {
                    service.connect();
                    break;
                }
                case 100: {
                    service.reconnect();
                    break;
                }
                // Any other code carrying a TimedRequest is published, then stored under the
                // request's hashCode so dispatchPending can settle it later; other messages are
                // ignored.
                default: {
                    if (msg.obj instanceof TimedRequest) {
                        byte[] request = ((TimedRequest) msg.obj).getRequest().toByteArray();

                        service.publish(request);

                        int seqId = ((TimedRequest) msg.obj).getRequest().hashCode();
                        service.pendingRequests.put(seqId, ((TimedRequest) msg.obj));
                    }
                }
            }

            return true;
        }
    }

    /**
     * Subscribes to a single topic on the current connection; callers must have a connection
     * object already.
     */
    public void subscribe(String topic, QoS qos, Callback listener) {
        Topic[] subscriptions = new Topic[]{
                new Topic(topic, qos)
        };

        mqttClient.subscribe(subscriptions, listener);
    }

    /**
     * Everything goes to the device's publish topic at QoS 1 without the retain flag; results are
     * only logged.
     */
    private void publish(final byte[] bytes) throws NullPointerException {
        KeyboardUtils.checkNotMainThread();
        mqttClient.publish(Topics.publishTopic(deviceId), bytes, QoS.AT_LEAST_ONCE, false, new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.info("[mqtt] [发送成功] " + Arrays.toString(bytes));
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils.info("[mqtt] [发送失败] " + throwable.getMessage());
            }
        });
    }

    /**
     * Fetches one order's live detail and pushes it to OrderManager; status 2000 additionally
     * starts a full unfinished-order poll.
     */
    private void fetchOrderRealtime(String orderId) {
        addListener(ApiFactory.createOrderApi().getChargingOrderDetail(orderId).subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout()).
                subscribe(info -> {
                    if (info.isSuccess()) {
                        OrderManager orderManager = OrderManager.getInstance();

                        OrderStatusInfo orderStatusInfo = new OrderStatusInfo();
                        OrderApi.OrderRealtimeInfo.Data data = info.getData();
                        orderStatusInfo.setOrderId(data.getChargingInfo().getOrderId());
                        orderStatusInfo.setStatus(data.getChargingInfo().getStatus());
                        orderStatusInfo.setChargerId(data.getChargingInfo().getChargerId());
                        orderStatusInfo.setSpotId(data.getChargingInfo().getSpotId());
                        // The server's current time replaces the order's mtime, narrowed to int.
                        orderStatusInfo.setMtime((int) data.getCurTime());
                        orderStatusInfo.setTimeoutTip("");

                        LogUtils.info("[mqtt] orderId = " + orderStatusInfo.getOrderId() + " status = " + OrderStatusText.getStatusText(orderStatusInfo.getStatus()));

                        if (info.getData().getChargingInfo().getStatus() == 2000) {
                            pollOrderStatus();
                        }

                        orderManager.updateOrder(orderStatusInfo);
                    }
                }, HttpUtils.emptyErrorAction()));
    }

    /**
     * Wraps the encoded command in a Base packet with the device id and a seconds timestamp, logs
     * a readable JSON form with the extra text, and returns it unsent.
     */
    private TimedRequest buildPacket(int cmd, ByteString commandObject, String extra) {
        PushInfo.Base command = PushInfo.Base.newBuilder()
                .setCmd(cmd)
                .setDevId(deviceId)
                .setTimestamp((int) (System.currentTimeMillis() / 1000))
                .setPayload(commandObject)
                .build();

        final String message = App.getGson().toJson(command);

        LogUtils.info("[mqtt] [准备发送] \n" + MessageFormatter.formatMessage(cmd, message, extra));

        TimedRequest request = new TimedRequest(command);
        return request;
    }

    /**
     * Locks the map for the whole scan, as iterating a synchronized map requires. Entries whose
     * request hashCode equals the response hashCode succeed; others past their deadline fail with
     * RequestTimeoutException; both are removed.
     */
    private void dispatchPending(final GeneratedMessageV3 response) {
        synchronized (pendingRequests) {
            Iterator<Integer> it = pendingRequests.keySet().iterator();
            while (it.hasNext()) {
                Integer el = it.next();
                TimedRequest element = pendingRequests.get(el);

                int value = element.getRequest().hashCode();
                if (value == response.hashCode()) {
                    element.notifySuccess(response);
                    it.remove();
                } else if (element.isExpired(System.currentTimeMillis())) {
                    element.notifyFailure(new RequestTimeoutException());
                    it.remove();
                }
            }
        }
    }

    /**
     * Publishing goes through the handler so it runs off the main thread and in the order
     * requested.
     */
    private void enqueueOutgoing(TimedRequest request) {
        Message msg = handler.obtainMessage(PUBLISH_MSG, request);
        handler.sendMessage(msg);
    }

    public void addListener(Subscription listener) {
        if (listeners == null) {
            listeners = new ArrayList<>(3);
        }
        listeners.add(new WeakReference<Subscription>(listener));
    }

    /**
     * A logged-out state, a missing user or an empty id all bind user 0; otherwise the id must
     * parse as a long or parseLong throws.
     */
    private void subscribeUserTopic() {
        final AccountUser user = App.getAccountUser();
        if (!App.isLoggedIn() || user == null || TextUtils.isEmpty(user.getId())) {
            sendUserBinding(0);
        } else {
            sendUserBinding(Long.parseLong(user.getId()));
        }
    }

    /* === MARK - 发包方法 === */

    /***
     * 发送Checkin请求, cmd 1
     */
    private void sendCheckinRequest() {
        PushInfo.CacheCommandHolder.Builder builder = PushInfo.CacheCommandHolder.newBuilder();
        PushInfo.CacheCommandHolder.ClearCacheCommand.Builder cmdBuilder = PushInfo.CacheCommandHolder.ClearCacheCommand.newBuilder();
        cmdBuilder.setType(0);
        builder.setClearCache(cmdBuilder.build());
        com.google.protobuf.Message commandObject = builder.build();

        TimedRequest request = buildPacket(1, commandObject.toByteString(), App.getGson().toJson(commandObject));
        enqueueOutgoing(request);
    }

    /***
     * 返回重启命令结果, cmd 2
     */
    private void sendRestartRequest() {
        PushInfo.ClientPingHolder.Builder builder = PushInfo.ClientPingHolder.newBuilder();
        PushInfo.ClientPingHolder.ClientPing.Builder cmdBuilder = PushInfo.ClientPingHolder.ClientPing.newBuilder();
        cmdBuilder.setType(0);
        builder.setDetail(cmdBuilder.build());
        com.google.protobuf.Message commandObject = builder.build();

        TimedRequest request = buildPacket(2, commandObject.toByteString(), App.getGson().toJson(commandObject));
        enqueueOutgoing(request);
    }


    /***
     * 回复设置通知, cmd 21
     */
    private void sendUpdateAck() {
        PushInfo.SettingsInfo.Builder builder = PushInfo.SettingsInfo.newBuilder();
        PushInfo.SettingsInfo.SettingsDetail.Builder detailBuilder = PushInfo.SettingsInfo.SettingsDetail.newBuilder();
        detailBuilder.setType(0);
        builder.setDetail(detailBuilder.build());
        com.google.protobuf.Message commandObject = builder.build();

        TimedRequest request = buildPacket(21, commandObject.toByteString(), App.getGson().toJson(commandObject));
        enqueueOutgoing(request);
    }

    /***
     * 回复服务端通知, cmd 31
     */
    private void sendSyncAck() {
        PushInfo.ServerNotify.Builder builder = PushInfo.ServerNotify.newBuilder();
        PushInfo.ServerNotify.ServerNotifyDetail.Builder detailBuilder = PushInfo.ServerNotify.ServerNotifyDetail.newBuilder();
        detailBuilder.setType(0);
        builder.setDetail(detailBuilder.build());
        com.google.protobuf.Message commandObject = builder.build();

        TimedRequest request = buildPacket(31, commandObject.toByteString(), App.getGson().toJson(commandObject));
        enqueueOutgoing(request);
    }


    /***
     * 回复客户端通知, cmd 41
     */
    private void sendCacheAck() {
        PushInfo.ClientNotify.Builder builder = PushInfo.ClientNotify.newBuilder();
        PushInfo.ClientNotify.ClientNotifyDetail.Builder detailBuilder = PushInfo.ClientNotify.ClientNotifyDetail.newBuilder();
        detailBuilder.setType(0);
        builder.setDetail(detailBuilder.build());
        com.google.protobuf.Message commandObject = builder.build();

        TimedRequest request = buildPacket(41, commandObject.toByteString(), App.getGson().toJson(commandObject));
        enqueueOutgoing(request);
    }

    /***
     * 绑定用户, cmd 51
     */
    private void sendUserBinding(long userId) {
        PushInfo.DeviceInfoHolder.Builder detail = PushInfo.DeviceInfoHolder.newBuilder();
        PushInfo.DeviceInfoHolder.DeviceInfo.Builder builder = PushInfo.DeviceInfoHolder.DeviceInfo.newBuilder();

        PushInfo.UserBinding.Builder userBinding = PushInfo.UserBinding.newBuilder();
        userBinding.setUserId(userId);

        builder.setUserBinding(userBinding.build());
        detail.setDeviceInfo(builder);
        com.google.protobuf.Message commandObject = detail.build();

        TimedRequest request = buildPacket(51, commandObject.toByteString(), App.getGson().toJson(commandObject));
        enqueueOutgoing(request);
    }

    /***
     * 发送充电桩状态版本, cmd 13
     */
    private void sendChargerStatus(int version) {
        PushInfo.StationUpdateInfo.Builder detail = PushInfo.StationUpdateInfo.newBuilder();
        PushInfo.StationUpdateInfo.StationUpdateDetail.Builder builder = PushInfo.StationUpdateInfo.StationUpdateDetail.newBuilder();
        builder.setChargerStatus(version);
        detail.setDetail(builder.build());
        com.google.protobuf.Message commandObject = detail.build();

        TimedRequest request = buildPacket(13, commandObject.toByteString(), App.getGson().toJson(commandObject));
        enqueueOutgoing(request);
    }

    /**
     * Does nothing while logged out; a null order id polls all unfinished orders, a given one
     * fetches that order only.
     */
    private void refreshInfo(String orderId) {
        if (!App.isLoggedIn()) {
            return;
        }

        LogUtils.info("[mqtt] 信息轮询");
        if (orderId == null) {
            pollOrderStatus();
        } else {
            fetchOrderRealtime(orderId);
        }
    }
}
