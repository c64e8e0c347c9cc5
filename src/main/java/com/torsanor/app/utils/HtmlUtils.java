/*
 * Wraps plain text in small HTML fragments for colour, underline or concatenation and parses them
 * with Html.fromHtml. The Res variants resolve a colour resource first and then delegate.
 */
package com.torsanor.app.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.util.Locale;

public class HtmlUtils {

    public static Spanned fromHtmlColor(String content, int color) {
        String s = toColorFontTag(content, color);
        return Html.fromHtml(s);
    }

    /**
     * The colour is written into the font tag as a signed decimal integer. The content is inserted
     * without escaping, so any markup inside it is parsed as HTML too, and null content becomes an
     * empty string.
     */
    public static String toColorFontTag(String content, int color) {
        if (content == null) {
            content = "";
        }
        return String.format(Locale.CHINA, "<font color='%d'>%s</font>", color, content);
    }

    public static Spanned fromHtmlColorRes(Context context, String content, int colorRes) {
        int color = context.getResources().getColor(colorRes);
        return fromHtmlColor(content, color);
    }

    public static String toColorFontTagRes(Context context, String content, int colorRes) {
        int color = context.getResources().getColor(colorRes);
        return toColorFontTag(content, color);
    }

    public static Spanned fromHtmlUnderline(String text) {
        return Html.fromHtml(toUnderlineTag(text));
    }

    public static String toUnderlineTag(String text) {
        if (text == null) {
            text = "";
        }
        return String.format("<u>%s</u>", text);
    }

    public static void setStrikeText(TextView textView, String text) {
        if (text == null) {
            text = "";
        }
        textView.setText(text);
        // setFlags replaces the paint's whole flag set with strike-through rather than adding it
        // to the existing flags.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Both strings are joined before parsing, so a tag may open in one string and close in the
     * other.
     */
    public static Spanned fromHtmlConcat(String text1, String text2) {
        if (text1 == null) {
            text1 = "";
        }

        if (text2 == null) {
            text2 = "";
        }
        return Html.fromHtml(String.format("%s%s", text1, text2));
    }
}
