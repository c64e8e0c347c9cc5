/*
 * Builds the topic strings: per-client subscribe and publish topics under /mobile/<clientId>, plus
 * one fixed broadcast topic.
 */
package com.torsanor.app.push.mqtt;

class Topics {

    static String subscribeTopic(String clientId) {
        return String.format("/mobile/%s/sub", clientId);
    }

    static String publishTopic(String clientId) {
        return String.format("/mobile/%s/pub", clientId);
    }

    static String broadcastTopic() {
        return "/mobile/broadcast";
    }

}
