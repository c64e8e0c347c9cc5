/*
 * Unchecked exception that passes only a message to RuntimeException.
 */
package com.torsanor.app.ui.community.topic;

public class TopicException extends RuntimeException {


    public TopicException(String message) {
        super(message);
    }
}
