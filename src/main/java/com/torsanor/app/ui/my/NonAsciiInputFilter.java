/*
 * InputFilter that drops any inserted text containing a character that needs more than one byte in
 * UTF-8, and trims whitespace from what it lets through.
 */
package com.torsanor.app.ui.my;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class NonAsciiInputFilter implements InputFilter {

    public  boolean hasMultiByteChars(String value) {
        try {
            // Byte and char counts match only when every char is ASCII: "ab" is 2 bytes and 2
            // chars, but "é" is 2 bytes and 1 char.
            return value.getBytes("UTF-8").length != value.length();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The check covers the whole source string; returning "" discards the insertion, and
        // trimming means typing a lone space inserts nothing.
        if(hasMultiByteChars(source.toString())){
            return "";
        }else{
            return source.toString().trim();
        }
    }
}
