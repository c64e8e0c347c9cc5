/*
 * Gson adapter for id strings that Base64-decodes and Tea-decrypts the text and keeps only the
 * part before the first "|". It falls back to the raw string when any step throws, and empty input
 * reads as null.
 */
package com.torsanor.app.json;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obvezo.xxtea.Tea;

import java.io.IOException;

public class TeaIdAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
    }

    @Override
    public String read(JsonReader in) throws IOException {
        String id = in.nextString();
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // 解密后取"|"前的部分, 失败则返回原值
        try {
            String decode = decryptId(id);
            // For example, decrypted "abc|xyz" yields "abc", and text with no "|" comes back
            // whole.
            return decode.split("\\|")[0];
        } catch (Exception ignore) {
        }
        return id;
    }

    private String decryptId(String id) {
        byte[] decode = Base64.decode(id, Base64.DEFAULT);
        byte[] bytes = Tea.decryptByDefaultKey(decode);
        String result = new String(bytes);
        return result;
    }
}
