/*
 * Wraps an RxJava observable as a queued upload whose progress is reported twice: to a weakly held
 * PostListener and, when a task id is set, as a TaggedEvent on the bus. PostThread moves the state
 * from PREPARE to POSTING and then to SUCCESS or FAIL, calling dispatch after each change. The
 * constructor dispatches PREPARE itself.
 */
package com.obvezo.appbase.post;

import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;

import java.lang.ref.WeakReference;

/**
 * 网络上传任务
 */
public class PostTask implements Comparable<PostTask> {

    public enum PostPriority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private final PostTarget target;
    private final rx.Observable observable;
    /**
     * Weak, so a queued task does not keep its listener reachable; a collected listener simply
     * stops getting callbacks.
     */
    private final WeakReference<PostListener> listenerRef;
    private final int taskId;
    private final PostPriority priority;

    private PostState state;
    private Object result;
    private Throwable error;

    //通知返回
    void dispatch() {
        PostListener listener = listenerRef.get();
        if (listener != null) {
            // PREPARE has no listener callback and reaches only the bus.
            switch (state) {
                case POSTING:
                    listener.onStart();
                    break;
                case SUCCESS:
                    listener.onSuccess(result);
                    break;
                case FAIL:
                    // On failure PostThread stores the Throwable in result, which is why the cast
                    // holds.
                    listener.onError((Throwable) result);
                    break;
            }
        }
        //Bus分发任务
        if (taskId != -1) {
            BusProvider.getBus().post(
                    new TaggedEvent(taskId, new PostEvent(state, result, error, target)));
        }
    }

    public rx.Observable getObservable() {
        return observable;
    }

    void setResult(Object result) {
        this.result = result;
    }

    void setState(PostState state) {
        this.state = state;
    }

    private PostTask(rx.Observable observable, PostListener listener,
                     int taskId, PostTarget target, PostPriority priority) {
        this.observable = observable;
        this.listenerRef = new WeakReference<>(listener);
        this.taskId = taskId;
        this.state = PostState.PREPARE;
        this.target = target;
        this.priority = priority;
        dispatch();
    }

    @Override
    public int compareTo(PostTask postTask) {
        // Uses the reversed ordinal difference, so higher priorities sort first. For example,
        // IMMEDIATE (3) against LOW (0) gives -3, so IMMEDIATE is taken first from the priority
        // queue.
        return postTask.priority.ordinal() - priority.ordinal();
    }

    public static class PostTaskBuilder {
        private PostListener listenerRef;
        private int taskId = -1;
        private PostTarget target;
        private rx.Observable observable;
        private PostPriority priority;

        public PostTaskBuilder setObservable(rx.Observable observable) {
            this.observable = observable;
            return this;
        }

        //Bus是以taskId为key分发事件的
        public PostTaskBuilder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public PostTaskBuilder setTarget(PostTarget target) {
            this.target = target;
            return this;
        }

        public PostTask build() {
            if (priority == null) {
                priority = PostPriority.NORMAL;
            }
            return new PostTask(observable, listenerRef, taskId, target, priority);
        }
    }

}
