/*
 * Gson adapter whose read takes one JSON string, Base64-decodes and Tea-decrypts it, and parses
 * the decrypted text as a BtOrderBook with the app-wide Gson from App.getGson().
 */
package com.torsanor.app.json;

import android.util.Base64;

import com.torsanor.app.App;
import com.torsanor.app.bean.BtOrderBook;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obvezo.xxtea.Tea;

import java.io.IOException;

public class TeaOfflineOrderAdapter extends TypeAdapter<BtOrderBook> {

    @Override
    public void write(JsonWriter out, BtOrderBook value) throws IOException {

    }

    @Override
    public BtOrderBook read(JsonReader in) throws IOException {
        // Errors from decoding, decryption or parsing are not caught here and propagate to whoever
        // called fromJson.
        String id = in.nextString();
        byte[] decode = Base64.decode(id, Base64.DEFAULT);
        byte[] bytes = Tea.decryptByDefaultKey(decode);
        String result = new String(bytes);
        return App.getGson().fromJson(result, BtOrderBook.class);
    }
}
