/*
 * Inserts topic and mention links into an EditText as LinkSpans, each showing readable text while
 * carrying a markdown link. insertTopic puts the topic at the front of the existing text and
 * returns its markdown. insertMention appends the mention at the end.
 */
package com.torsanor.app.utils;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.obvezo.utils.span.LinkSpan;

public class SocialTextUtils {

    public static String insertTopic(Context context, SocialModel social, EditText editText) {
        // Keeps the current content so it can be re-appended after the field is replaced with the
        // topic.
        EditText temp = new EditText(context);
        temp.setText(editText.getText());
        String topic = " #" + social.name + "# ";
        LinkSpan howToUse = new LinkSpan("[#" + social.name + "#]" + buildTopicLink(social.modelId),
                ResourcesCompat.getColor(context.getResources(), R.color.linked, context.getTheme()), 0, 0, false);
        howToUse.setDisplayText(" #" + social.name + "# ");
        SpannableString spannableString = new SpannableString(topic);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the topic from joining the link.
        spannableString.setSpan(howToUse, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setText("");
        editText.setText(spannableString);
        editText.append(temp.getText());
        // The cursor goes to the very end, after the re-appended old text, not right after the
        // topic.
        editText.setSelection(editText.getText().length());
        return howToUse.getMarkdown();
    }

    public static String buildTopicLink(String topicId) {
        return "(cl://social/topic?tid=" + topicId + ")";
    }

    public static void insertMention(Context context, AccountUser accountUser, EditText editText) {
        String mention = " @" + accountUser.getNickname() + " ";
        LinkSpan howToUse = new LinkSpan("[@" + accountUser.getNickname() + "](cl://user/pf?uid=" + accountUser.getId() + ")",
                ResourcesCompat.getColor(context.getResources(), R.color.linked, context.getTheme()), 0, 0, false);
        howToUse.setDisplayText(" @" + accountUser.getNickname() + " ");
        SpannableString spannableString = new SpannableString(mention);
        spannableString.setSpan(howToUse, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended at the end; the selection is not moved explicitly.
        editText.append(spannableString);
    }
}
