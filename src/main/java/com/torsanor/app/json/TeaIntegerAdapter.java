/*
 * Gson adapter for Integer fields that reads a number or string and parses it directly as an int.
 * When that fails, it Base64-decodes and Tea-decrypts the text and parses the result. JSON null
 * and empty strings read as null, and a final parse failure is rethrown as JsonSyntaxException.
 */
package com.torsanor.app.json;

import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obvezo.xxtea.Tea;

import java.io.IOException;

public class TeaIntegerAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {

    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        try {
            String number = in.nextString();
            if ("".equals(number)) {
                return null;
            }
            return decodeInteger(number);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    private int decodeInteger(String value) {
        try {
            //先直接转换, 没求解成功就解密
            return Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
            byte[] encode = Base64.decode(value, Base64.DEFAULT);
            byte[] decode = Tea.decryptByDefaultKey(encode);
            return Integer.parseInt(new String(decode));
        }
    }
}
