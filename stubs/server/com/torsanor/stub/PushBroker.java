// Stand-in for the backend's MQTT push server: a moquette broker on 127.0.0.1 and the PushInfo messages FSMQTTService handles.
package com.torsanor.stub;

import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.torsanor.app.push.protobuf.PushInfo;
import com.torsanor.stub.Accounts.User;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Topics as the app uses them: it listens on /mobile/{deviceId}/sub and /mobile/broadcast and writes
 * to /mobile/{deviceId}/pub. Answers the app's packets: cmd 13 (its station data version) with the
 * package it lacks, cmd 51 (user binding) by noting which user the device belongs to. On the port of the
 * app's shipped assets/mqttConfig.json (a standalone stub) it accepts that file's user and password, else
 * a random password that {@link #writeConfig} hands the app.
 */
public class PushBroker {

    public static final String BROADCAST = "/mobile/broadcast";

    private final StubServer s;
    private Server broker;
    private int port;
    private String username = "app";
    private String password;
    /** deviceId -> userId (0 = nobody) from cmd 51. */
    private final Map<String, String> bindings = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** deviceId -> station data version the device last reported or was sent (cmd 13). */
    private final Map<String, Long> deviceVersions = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
    private final Set<String> devices = Collections.synchronizedSet(new LinkedHashSet<String>());

    PushBroker(StubServer s) {
        this.s = s;
        byte[] b = new byte[9];
        new SecureRandom().nextBytes(b);
        password = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    public PushBroker start(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                port = probe.getLocalPort();
            }
        } else {
            JsonObject shipped = shippedConfig();
            if (shipped != null && shipped.get("port").getAsInt() == port) {
                username = shipped.get("username").getAsString();
                password = shipped.get("password").getAsString();
            }
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        p.setProperty("netty.mqtt.message_size", String.valueOf(1024 * 1024));
        broker = new Server();
        List<InterceptHandler> handlers = Collections.<InterceptHandler>singletonList(new Listener());
        broker.startServer(new MemoryConfig(p), handlers, null,
                (clientId, user, pw) -> username.equals(user) && pw != null && password.equals(new String(pw, StandardCharsets.UTF_8)), null);
        this.port = port;
        return this;
    }

    public void stop() {
        if (broker != null) {
            broker.stopServer();
            broker = null;
        }
    }

    public int port() {
        return port;
    }

    /** The app's assets/mqttConfig.json decrypted (host, port, username, password); null when it is not found. */
    static JsonObject shippedConfig() throws IOException {
        File f = Data.find("src/main/assets/mqttConfig.json");
        return f == null ? null : StubServer.obj(Enc.dec(new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII).trim()));
    }

    /** The JSON FSMQTTService expects in mqttConfig.json (before Base64 + XXTEA). */
    String configJson() {
        return StubServer.GSON.toJson(StubServer.m("host", "127.0.0.1", "port", port, "username", username, "password", password));
    }

    /** Writes files/appConfig/mqttConfig.json (Base64 of XXTEA, as JsonMQTTConfig reads it) into an app files dir. */
    public void writeConfig(File filesDir) throws IOException {
        File dir = new File(filesDir, "appConfig");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Files.write(new File(dir, "mqttConfig.json").toPath(), Enc.enc(configJson()).getBytes(StandardCharsets.US_ASCII));
    }

    // ---- outgoing ----

    private void publish(String topic, int cmd, String devId, MessageLite payload) {
        if (broker == null) {
            return;
        }
        PushInfo.Base base = PushInfo.Base.newBuilder().setCmd(cmd).setDevId(devId == null ? "" : devId)
                .setTimestamp((int) StubServer.now()).setPayload(payload.toByteString()).build();
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(base.toByteArray())).build(), "stub-backend");
    }

    static String deviceTopic(String deviceId) {
        return "/mobile/" + deviceId + "/sub";
    }

    /** Devices of a user: the deviceId header of their calls and the devices bound by cmd 51. */
    Set<String> devicesOf(User u) {
        Set<String> out = new LinkedHashSet<>();
        if (u == null) {
            return out;
        }
        if (u.deviceId != null) {
            out.add(u.deviceId);
        }
        synchronized (bindings) {
            for (Map.Entry<String, String> e : bindings.entrySet()) {
                if (u.id.equals(e.getValue())) out.add(e.getKey());
            }
        }
        return out;
    }

    /** cmd 11 (broadcast): a spot's status changed. */
    public void publishSpotStatus(long spotId, int status) {
        publish(BROADCAST, 11, null, PushInfo.ClientStatus.newBuilder()
                .setBody(PushInfo.ClientStatus.Body.newBuilder().setSpotId(spotId).setStatus(status)).build());
    }

    /** cmd 31 to the user's devices: an order changed, the app reloads its orders. */
    void notifyOrder(User u) {
        for (String device : devicesOf(u)) {
            publish(deviceTopic(device), 31, device, PushInfo.ServerNotify.newBuilder()
                    .setDetail(PushInfo.ServerNotify.ServerNotifyDetail.newBuilder().setType(0)).build());
        }
    }

    /** cmd 13 to a device: the station package(s) newer than the device's version. */
    public void publishStationPackage(String deviceId, long deviceVersion) {
        long version;
        String prefix;
        synchronized (s) {
            version = s.stations.version;
            prefix = s.stations.packagePath(deviceVersion);
        }
        deviceVersions.put(deviceId, version);
        publish(deviceTopic(deviceId), 13, deviceId, PushInfo.StationUpdateInfo.newBuilder()
                .setDetail(PushInfo.StationUpdateInfo.StationUpdateDetail.newBuilder().setType(deviceVersion <= 0 ? 1 : 2)
                        .setVersion(version).setPrefix(prefix).setUrls(".json")).build());
    }

    /** cmd 13 to every device that reported an older station data version. */
    void publishPackageUpdates() {
        long current = s.stations.version;
        for (Map.Entry<String, Long> e : new LinkedHashMap<>(deviceVersions).entrySet()) {
            if (e.getValue() < current) {
                publishStationPackage(e.getKey(), e.getValue());
            }
        }
    }

    // ---- incoming ----

    public Set<String> devices() {
        synchronized (devices) {
            return new LinkedHashSet<>(devices);
        }
    }

    public String boundUser(String deviceId) {
        return bindings.get(deviceId);
    }

    private void onAppPacket(String deviceId, PushInfo.Base base) throws InvalidProtocolBufferException {
        switch (base.getCmd()) {
            case 13: {
                long version = PushInfo.StationUpdateInfo.parseFrom(base.getPayload()).getDetail().getChargerStatus();
                long current;
                synchronized (s) {
                    current = s.stations.version;
                }
                deviceVersions.put(deviceId, version);
                if (version < current) {
                    publishStationPackage(deviceId, version);
                }
                break;
            }
            case 51: {
                long userId = PushInfo.DeviceInfoHolder.parseFrom(base.getPayload()).getDeviceInfo().getUserBinding().getUserId();
                bindings.put(deviceId, String.valueOf(userId));
                break;
            }
            default:
                break;
        }
    }

    private class Listener extends AbstractInterceptHandler {

        @Override
        public String getID() {
            return "stub-backend";
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            String t = msg.getTopicFilter();
            if (t.startsWith("/mobile/") && t.endsWith("/sub")) {
                devices.add(t.substring("/mobile/".length(), t.length() - "/sub".length()));
            }
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            try {
                String t = msg.getTopicName();
                if (!t.startsWith("/mobile/") || !t.endsWith("/pub")) {
                    return;
                }
                ByteBuf buf = msg.getPayload();
                byte[] bytes = new byte[buf.readableBytes()];
                buf.getBytes(buf.readerIndex(), bytes);
                onAppPacket(t.substring("/mobile/".length(), t.length() - "/pub".length()), PushInfo.Base.parseFrom(bytes));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                super.onPublish(msg);
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }
    }
}
