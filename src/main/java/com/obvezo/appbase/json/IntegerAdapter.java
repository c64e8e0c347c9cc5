/*
 * Gson adapter for boxed Integer: writes null as JSON null and anything else as a number, and
 * reads a JSON number, a quoted number or null.
 */
package com.obvezo.appbase.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 兼容以字符串表示的数字; 空字符串视为null
 */
public class IntegerAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        // nextNull consumes the token; without it the reader would still stand before the null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (in.peek() == JsonToken.NUMBER) {
            return in.nextInt();
        }
        // A number inside a string is accepted.
        String value = in.nextString().trim();
        // After trim, a blank string such as "  " is empty too and gives null.
        if (value.isEmpty()) {
            return null;
        }
        try {
            // "42" gives 42; "4.2", or "3000000000" beyond the int range, fails and becomes
            // JsonSyntaxException.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
