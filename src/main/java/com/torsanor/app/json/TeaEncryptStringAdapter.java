/*
 * Gson adapter for String fields that writes each non-null value as Base64 text of its
 * Tea-encrypted bytes. Reading returns the stored string as is, without decrypting. If encryption
 * or encoding yields null or no bytes, the plain value is written instead, so output can mix
 * encrypted and unencrypted text.
 */
package com.torsanor.app.json;

import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obvezo.xxtea.Tea;

import java.io.IOException;

/**
 * 写出时用Tea加密并Base64编码, 读取时原样返回
 */
public class TeaEncryptStringAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // getBytes and new String use the platform default charset, which is UTF-8 on Android.
            byte[] decode = Tea.encryptByDefaultKey(value.getBytes());
            if (decode == null || decode.length == 0) {
                out.value(value);
            } else {
                // Base64.DEFAULT inserts line breaks into long output, and these become part of
                // the written JSON string.
                byte[] encode = Base64.encode(decode, Base64.DEFAULT);
                if (encode == null || encode.length == 0) {
                    out.value(value);
                } else {
                    String encodeStr = new String(encode);
                    out.value(encodeStr);
                }
            }
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String encode = in.nextString();
        return encode;
    }
}
