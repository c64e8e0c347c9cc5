/*
 * Gson adapter for integer status codes that reads either plain digits or Base64 of Tea-encrypted
 * text whose part before the first "|" holds the number. Null, empty or undecodable input all read
 * as -1 rather than null, so callers can always unbox the result.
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

public class TeaStatusAdapter extends TypeAdapter<Integer> {


    @Override
    public void write(JsonWriter out, Integer value) throws IOException {

    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return -1;
        }

        String id = in.nextString();
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        try {
            return decodeStatus(id);
        } catch (Exception ignore) {
        }

        return -1;
    }

    private int decodeStatus(String value) {
        try {
            //先直接转换, 没求解成功就解密
            return Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
            byte[] encode = Base64.decode(value, Base64.DEFAULT);
            byte[] decode = Tea.decryptByDefaultKey(encode);
            // For example, decrypted "2|x" gives status 2, while a non-numeric prefix throws and
            // read turns it into -1.
            return Integer.parseInt(new String(decode).split("\\|")[0]);
        }
    }
}
