/*
 * Decodes incoming push frames and routes them to a listener. Each frame is a protobuf
 * PushInfo.Base envelope, and its cmd selects the payload message type. The topic the frame
 * arrived on decides which set of cmds is accepted: the shared broadcast topic, or the per-client
 * subscribe topic built from the push id in Topics. Handled frames are logged through
 * MessageFormatter, with the decoded payload spliced into the envelope's JSON, before the matching
 * MessageListener callback runs. The parsed envelope is handed back to the caller.
 */
package com.torsanor.app.push.mqtt;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;

import com.torsanor.app.App;
import com.torsanor.app.push.mqtt.util.MessageFormatter;
import com.torsanor.app.push.protobuf.ConfigPush;
import com.torsanor.app.push.protobuf.PushInfo;
import com.obvezo.utils.LogUtils;

class MessageDispatcher {


    /**
     * Returns the parsed envelope for any frame that decodes, whatever its topic or cmd. The
     * listener is called at most once, and only for a known cmd on the broadcast topic or on this
     * client's subscribe topic. mPushId must be the same id used to subscribe, because the
     * subscribe topic is rebuilt from it for the comparison.
     */
    static PushInfo.Base dispatchMessage(String mPushId, String topic, byte[] message, MessageListener listener) {
        PushInfo.Base base = null;
        try {
            base = PushInfo.Base.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            log(e.getMessage());
            // A frame that is not a valid Base returns the default instance rather than null, and
            // no callback runs.
            return PushInfo.Base.getDefaultInstance();
        }
        // JSON of the whole envelope, used only as the log head that MessageFormatter splices the
        // decoded payload into.
        String payload = App.getGson().toJson(base);
        // Topics are matched by exact string, so the broadcast cmds 11, 12 and 61 are only acted
        // on when they arrive on that topic.
        if (Topics.broadcastTopic().equals(topic)) {
            log("");
            switch (base.getCmd()) {
                case 11:
                    PushInfo.ClientStatus clientStatus = null;
                    try {
                        clientStatus = PushInfo.ClientStatus.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                        // Unlike the other cases, a bad ClientStatus payload skips both the log
                        // line and onClientStatus, so that callback never gets null.
                        break;
                    }
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(clientStatus)));
                    listener.onClientStatus(clientStatus);
                    break;
                case 12:
                    GeneratedMessageV3 pingInfo = null;
                    try {
                        pingInfo = PushInfo.PingInfo.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                    }
                    // The PingInfo is decoded only for logging, and onPing fires even when
                    // decoding failed.
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(pingInfo)));
                    listener.onPing();
                    break;
                case 61:
                    GeneratedMessageV3 config = null;
                    try {
                        config = ConfigPush.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                    }
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(config)));
                    // onConfigChanged carries no data; the decoded ConfigPush is only logged.
                    listener.onConfigChanged();
                    break;
                default:
                    log("Message arrived with unknown type.");
                    break;
            }
        } else if (Topics.subscribeTopic(mPushId).equals(topic)) {
            log("");
            switch (base.getCmd()) {
                case 1:
                    GeneratedMessageV3 clearCache = null;
                    try {
                        clearCache = PushInfo.CacheCommandHolder.ClearCacheCommand.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                    }
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(clearCache)));
                    listener.onClearCache();
                    break;
                case 2:
                    GeneratedMessageV3 clientPing = null;
                    try {
                        clientPing = PushInfo.ClientPingHolder.ClientPing.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                    }
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(clientPing)));
                    listener.onHeartbeat();
                    break;
                case 51:
                    GeneratedMessageV3 deviceInfo = null;
                    try {
                        deviceInfo = PushInfo.DeviceInfoHolder.DeviceInfo2.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                    }
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(deviceInfo)));
                    // onDeviceInfo receives the envelope, not the decoded DeviceInfo2, which only
                    // feeds the log.
                    listener.onDeviceInfo(base);
                    break;
                case 21:
                    PushInfo.SettingsInfo settingsInfo = null;
                    try {
                        settingsInfo = PushInfo.SettingsInfo.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                    }
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(settingsInfo)));
                    // If decoding failed, settingsInfo is still null here and is passed on as
                    // null; cases 13, 41 and 31 behave the same way.
                    listener.onSettings(settingsInfo);
                    break;
                case 13:
                    PushInfo.StationUpdateInfo stationUpdated = null;
                    try {
                        stationUpdated = PushInfo.StationUpdateInfo.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                    }
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(stationUpdated)));
                    // Gets both the envelope and the decoded update, the latter being null on a
                    // bad payload.
                    listener.onStationUpdate(base, stationUpdated);
                    break;
                case 41:
                    PushInfo.ClientNotify clientNotify = null;
                    try {
                        clientNotify = PushInfo.ClientNotify.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                    }
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(clientNotify)));
                    listener.onClientNotify(clientNotify);
                    break;
                case 31:
                    PushInfo.ServerNotify serverNotify = null;
                    try {
                        serverNotify = PushInfo.ServerNotify.parseFrom(base.getPayload());
                    } catch (InvalidProtocolBufferException e) {
                        log(e.getMessage());
                    }
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, App.getGson().toJson(serverNotify)));
                    listener.onServerNotify(serverNotify);
                    break;
                case 0:
                    // cmd 0 has no payload to decode, so an empty string replaces the inner object
                    // in the log.
                    log("Message arrived @" + topic + ": \n" + MessageFormatter.formatMessage(base.getCmd(), payload, ""));
                    listener.onLogin();
                    break;
                default:
                    log("Message arrived with unknown type.");
                    break;

            }
        } else {
            // Frames on any other topic are only logged, yet their envelope is still returned.
            log("");
        }
        return base;
    }

    private static void log(String msg) {
        // Concatenating with an empty string turns a null message, such as one from an exception
        // that has none, into the text null.
        LogUtils.log("" + msg);
    }

    /**
     * Receives one callback per handled cmd. Only onClientStatus, onSettings, onStationUpdate,
     * onClientNotify, onServerNotify and onDeviceInfo get message data; the rest just signal the
     * event.
     */
    interface MessageListener {
        void onPing();

        void onDeviceInfo(PushInfo.Base base);

        void onStationUpdate(PushInfo.Base base, PushInfo.StationUpdateInfo stationUpdateInfo);

        void onSettings(PushInfo.SettingsInfo settingsInfo);

        void onClientNotify(PushInfo.ClientNotify clientNotify);

        void onServerNotify(PushInfo.ServerNotify serverNotify);

        void onClientStatus(PushInfo.ClientStatus clientStatus);

        void onClearCache();

        void onHeartbeat();

        void onLogin();

        void onConfigChanged();
    }

}
