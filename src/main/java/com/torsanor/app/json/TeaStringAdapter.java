/*
 * Gson adapter for String fields that reads by Base64-decoding and Tea-decrypting the value. It
 * returns the original text whenever decoding gives no bytes, decryption gives no bytes, or any
 * step throws. JSON null reads as null and an empty string stays empty, and writing emits the
 * value unchanged, without encryption.
 */
package com.torsanor.app.json;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obvezo.xxtea.Tea;

import java.io.IOException;

/**
 * 读取时尝试用Tea解密, 失败则返回原值
 */
public class TeaStringAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String encodeValue = in.nextString();
        if (TextUtils.isEmpty(encodeValue)) {
            return encodeValue;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; that exception is
            // swallowed here, so plain text such as a name with spaces is returned untouched.
            return decryptString(encodeValue);
        } catch (Exception ignore) {
        }

        return encodeValue;
    }

    private String decryptString(String encodeValue) {
        byte[] encode = Base64.decode(encodeValue, Base64.DEFAULT);
        if (encode == null || encode.length == 0) {
            return encodeValue;
        }

        byte[] decode = Tea.decryptByDefaultKey(encode);
        if (decode == null || decode.length == 0) {
            return encodeValue;
        }

        return new String(decode);
    }
}
