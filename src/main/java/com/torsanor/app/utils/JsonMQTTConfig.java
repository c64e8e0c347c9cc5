/*
 * Loads MQTT connection settings (host, port, username, password) from mqttConfig.json in the app
 * config directory. If that file is missing or yields null, it falls back to the asset of the same
 * name. Each source is read, Base64-decoded and passed through Tea.decryptByDefaultKey, then
 * mapped by Gson onto MQTTConfig. Errors are logged rather than thrown, so callers must handle a
 * null result.
 */
package com.torsanor.app.utils;

import android.util.Base64;

import com.torsanor.app.App;
import com.torsanor.app.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvezo.utils.LogUtils;
import com.obvezo.xxtea.Tea;

import de.greenrobot.common.io.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

public class JsonMQTTConfig {

    /**
     * Resolved once when the class loads, so later changes to the config directory are not picked
     * up.
     */
    private static final File configFile;

    static {
        File parent = getConfigDir();
        configFile = new File(parent, "mqttConfig.json");
    }

    public static File getConfigDir() {
        return SpotUtils.getAppConfigDir();
    }

    /**
     * 加载配置
     *
     * @return MQTT配置
     */
    public static MQTTConfig loadConfig() {
        MQTTConfig config = null;
        try {
            if (configFile.exists()) {
                Reader reader = new FileReader(configFile);
                config = parseConfig(reader);
                IoUtils.safeClose(reader);
            }
            // Reached both when the file does not exist and when parsing it failed and returned
            // null.
            if (config == null) {
                InputStreamReader reader = new InputStreamReader(App.getInstance().getAssets().open("mqttConfig.json"));
                config = parseConfig(reader);
                IoUtils.safeClose(reader);
            }
        } catch (Exception e) {
            // Covers failures such as a missing asset, in which case null is returned.
            LogUtils.logError(e);
        }
        return config;
    }

    private static MQTTConfig parseConfig(Reader reader) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(reader);
            StringBuilder json = new StringBuilder();
            String str;
            while ((str = br.readLine()) != null) {
                // Trimming and joining drops line breaks and indentation, so Base64 text wrapped
                // over several lines decodes as one string.
                json.append(str.trim());
            }
            json = new StringBuilder(decodeConfig(json.toString()));
            // The decoded config holds credentials, so its content is not logged
            LogUtils.log("[mqtt] " + "[config] loaded");
            return new Gson().fromJson(json.toString(), new TypeToken<MQTTConfig>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.logError(e);
        } finally {
            IoUtils.safeClose(br);
        }
        return null;
    }

    private static String decodeConfig(String source) {
        byte[] bts = Base64.decode(source, Base64.DEFAULT);
        // If decoding gives no bytes, or decryption gives none, the input text is returned
        // unchanged and parsed as-is.
        if (bts != null && bts.length != 0) {
            byte[] decode = Tea.decryptByDefaultKey(bts);
            if (decode != null && decode.length != 0) {
                return new String(decode);
            }
        }
        return source;
    }

    /**
     * Gson fills these fields by name, so a port absent from the JSON stays 0.
     */
    public static class MQTTConfig extends BaseBean {

        private String host;
        private int port;
        private String username;
        private String password;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
