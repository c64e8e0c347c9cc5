/*
 * Turns inline markup of the form [#topic#](target) and [@user](target) into plain labels and
 * records a TopicLink for each match. convertLinks makes two passes: it first replaces topic links
 * in the content, then scans that rewritten text for user links. It appends results to the
 * instance lists returned by getTopicLinks and getUserLinks. Those lists are never cleared, so a
 * second call records every link again. parseFirstTopicLink repeats the topic pass statically and
 * returns only the first match.
 */
package com.torsanor.app.utils.link;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicLinkParser {

    private String content;

    /**
     * Returned directly by the getters, so they reflect whatever convertLinks has appended so far.
     */
    private List<TopicLink> topicLinks;
    private List<TopicLink> userLinks;

    public TopicLinkParser(String content) {
        this.content = content;
        topicLinks = new ArrayList<>();
        userLinks = new ArrayList<>();
    }

    public static TopicLink parseFirstTopicLink(String content) {
        if (TextUtils.isEmpty(content))
            return null;
        TopicLink answer = null;
        // Lazy quantifiers make two links in one string match separately instead of as one span
        // from the first [# to the last ).
        Pattern topicPattern = Pattern.compile("\\[#.*?#\\]\\(.*?\\)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = topicPattern.matcher(content);
        StringBuffer topicBuffer = new StringBuffer();
        List<TopicLink> topicLinks = null;
        while (matcher.find()) {
            if (topicLinks == null) topicLinks = new ArrayList<>();
            String group = content.substring(matcher.start(), matcher.end());
            String topicName = group.substring(group.indexOf("[") + 1, group.indexOf("]"));
            // quoteReplacement stops a $ or \ in a label from being read as a group reference.
            matcher.appendReplacement(topicBuffer, Matcher.quoteReplacement(topicName));
            String path = group.substring(group.indexOf("(") + 1, group.indexOf(")"));
            Uri uri = Uri.parse(path);
            TopicLink topicLink = new TopicLink();
            // Strips the # at each end; the pattern guarantees both, so the label is at least "##"
            // and the name can be empty.
            topicLink.name = topicName.substring(1, topicName.length() - 1);
            topicLink.title = topicName;
            topicLink.scheme = path;
            topicLink.id = uri.getQueryParameter("tid");
            // Each branch assigns 21, so the path never changes the type.
            switch (uri.getEncodedPath()) {
                case "/topic": {
                    topicLink.type = 21;
                    break;
                }
                case "/topicDetial": {
                    topicLink.type = 21;
                    break;
                }
                default: {
                    topicLink.type = 21;
                }
            }
            topicLinks.add(topicLink);
        }
        if (topicLinks != null && topicLinks.size() > 0) {
            answer = topicLinks.get(0);
        }
        return answer;
    }

    public List<TopicLink> getTopicLinks() {
        return topicLinks;
    }

    public String convertLinks() {

        if (TextUtils.isEmpty(content))
            return "";

        Pattern topicPattern = Pattern.compile("\\[#.*?#\\]\\(.*?\\)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = topicPattern.matcher(content);
        StringBuffer topicBuffer = new StringBuffer();
        while (matcher.find()) {
            String group = content.substring(matcher.start(), matcher.end());
            String topicName = group.substring(group.indexOf("[") + 1, group.indexOf("]"));
            matcher.appendReplacement(topicBuffer, Matcher.quoteReplacement(topicName));
            String path = group.substring(group.indexOf("(") + 1, group.indexOf(")"));
            Uri uri = Uri.parse(path);
            TopicLink topicLink = new TopicLink();
            topicLink.name = topicName.substring(1, topicName.length() - 1);
            topicLink.title = topicName;
            topicLink.scheme = path;
            topicLink.id = uri.getQueryParameter("tid");
            switch (uri.getEncodedPath()) {
                case "/topic": {
                    topicLink.type = 21;
                    break;
                }
                case "/topicDetial": {
                    topicLink.type = 21;
                    break;
                }
                default: {
                    topicLink.type = 21;
                }
            }
            topicLinks.add(topicLink);
        }
        // Without appendTail, the text after the last topic link would be lost before the user
        // pass.
        matcher.appendTail(topicBuffer);
        // User markup needs only a leading @, with no closing mark, so the name below drops just
        // the first character.
        topicPattern = Pattern.compile("\\[@.*?\\]\\(.*?\\)", Pattern.CASE_INSENSITIVE);
        // Offsets from this matcher index the rewritten topicBuffer text, not content.
        matcher = topicPattern.matcher(topicBuffer.toString());
        StringBuffer userBuffer = new StringBuffer();
        while (matcher.find()) {
            String group = topicBuffer.toString().substring(matcher.start(), matcher.end());
            String userName = group.substring(group.indexOf("[") + 1, group.indexOf("]"));
            matcher.appendReplacement(userBuffer, Matcher.quoteReplacement(userName));
            String path = group.substring(group.indexOf("(") + 1, group.indexOf(")"));
            Uri uri = Uri.parse(path);
            TopicLink userLink = new TopicLink();
            userLink.name = userName.substring(1, userName.length());
            userLink.title = userName;
            userLink.scheme = path;
            // User ids come from the uid parameter instead of tid, and every branch of the switch
            // gives type 1.
            userLink.id = uri.getQueryParameter("uid");
            switch (uri.getEncodedPath()) {
                case "/pf": {
                    userLink.type = 1;
                    break;
                }
                default: {
                    userLink.type = 1;
                }
            }
            userLinks.add(userLink);
        }
        matcher.appendTail(userBuffer);
        return userBuffer.toString();
    }

    public List<TopicLink> getUserLinks() {
        return userLinks;
    }
}
