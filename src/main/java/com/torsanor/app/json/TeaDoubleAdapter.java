/*
 * Gson adapter for Double fields that reads a JSON number or string and first tries a plain
 * decimal parse. If that fails, it treats the text as Base64, decrypts it with
 * Tea.decryptByDefaultKey and parses the decrypted text. JSON null and an empty string both read
 * as null, and write emits the value unchanged as a plain number.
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

/**
 * Reads doubles sent either as plain numbers or as Base64 of Tea-encrypted text; writes plain
 * numbers.
 */
public class TeaDoubleAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        try {
            String number = in.nextString();
            if ("".equals(number)) {
                return null;
            }
            return decodeDouble(number);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    private double decodeDouble(String value) {
        try {
            //先直接转换, 没求解成功就解密
            return Double.parseDouble(value);
        } catch (NumberFormatException ignore) {
            // Only reached when the text is not a decimal, e.g. "12.5" returns at once while
            // Base64 text lands here.
            byte[] encode = Base64.decode(value, Base64.DEFAULT);
            byte[] decode = Tea.decryptByDefaultKey(encode);
            return Double.parseDouble(new String(decode));
        }
    }
}
