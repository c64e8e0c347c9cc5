/*
 * Gson adapter for Boolean fields that accepts real JSON booleans or text. The string "0" or any
 * casing of "false" reads as false, and every other string reads as true. Writing always emits a
 * plain boolean or null.
 */
package com.torsanor.app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 兼容以字符串表示的布尔值, "0"和"false"视为false
 */
public class BooleanAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        if (in.peek() == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        }

        // nextString also accepts a NUMBER token, so a numeric 0 arrives here as "0". By the same
        // path, "no", "1" or 0.0 all fall through to true.
        String value = in.nextString();
        if ("0".equals(value)) {
            //0也认为是false
            return false;
        }

        if ("false".equals(value.toLowerCase())) {
            return false;
        }

        return true;
    }
}
