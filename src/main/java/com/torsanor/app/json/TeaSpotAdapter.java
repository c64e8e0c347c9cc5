/*
 * Gson adapter that reads a Spot from one JSON string holding Base64 of Tea-encrypted Spot JSON,
 * which it decodes, decrypts and parses with App.getGson(). JSON null yields null. Any exception
 * during decoding or parsing is logged through LogUtils and also yields null, instead of failing
 * the enclosing object.
 */
package com.torsanor.app.json;

import android.util.Base64;

import com.torsanor.app.App;
import com.torsanor.app.bean.Spot;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obvezo.utils.LogUtils;
import com.obvezo.xxtea.Tea;

import java.io.IOException;

public class TeaSpotAdapter extends TypeAdapter<Spot> {

    @Override
    public void write(JsonWriter out, Spot value) throws IOException {

    }

    @Override
    public Spot read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String stationId = in.nextString();
        return decodeSpot(stationId);
    }

    private Spot decodeSpot(String encodeValue) {
        Spot value = null;
        try {
            byte[] decode = Base64.decode(encodeValue, Base64.DEFAULT);
            byte[] bytes = Tea.decryptByDefaultKey(decode);
            value = parseSpot(bytes);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return value;
    }

    private Spot parseSpot(byte[] jsonUnEncodeSpot) {
        // new String turns the decrypted bytes back into JSON text using the platform default
        // charset, which is UTF-8 on Android.
        return App.getGson().fromJson(new String(jsonUnEncodeSpot), Spot.class);
    }
}
