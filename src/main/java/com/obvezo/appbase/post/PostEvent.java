/*
 * Carries a task's state, result data and target as the payload posted to the bus under the task
 * id.
 */
package com.obvezo.appbase.post;

public class PostEvent {
    PostTarget target;
    PostState state;
    Object data;

    public PostEvent(PostState state, Object data, Throwable error, PostTarget target) {
        this.state = state;
        this.data = data;
        this.target = target;
    }

    public PostTarget getTarget() {
        return target;
    }

    public Object getData() {
        return data;
    }

    public PostState getState() {
        return state;
    }

}
