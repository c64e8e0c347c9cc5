/*
 * Runs as a background-priority worker that repeatedly takes the highest-priority PostTask from
 * the shared queue and runs its observable. Each state change is stored on the task and
 * dispatched, so listener and bus callbacks arrive on this worker thread.
 */
package com.obvezo.appbase.post;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

import com.obvezo.utils.LogUtils;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostThread extends Thread {

    private BlockingQueue<PostTask> queue;
    protected volatile boolean stopped = false;

    public PostThread(BlockingQueue<PostTask> queue) {
        setName("post");
        this.queue = queue;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            final PostTask task;
            try {
                task = queue.take();
                task.setState(PostState.POSTING);
                task.dispatch();
                //观察者将在上传线程中被调用
                task.getObservable().subscribeOn(Schedulers.immediate())
                        .subscribe(new Action1() {
                            @Override
                            public void call(final Object result) {
                                // Every onNext overwrites result and dispatches SUCCESS, so an
                                // observable emitting several items reports success for each one.
                                task.setResult(result);
                                task.setState(PostState.SUCCESS);
                                task.dispatch();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable error) {
                                LogUtils.logError(error);
                                task.setResult(error);
                                task.setState(PostState.FAIL);
                                task.dispatch();
                            }
                        });
            } catch (InterruptedException e) {
                // An interrupt ends the loop only when stopped is set; otherwise the thread goes
                // back to waiting.
                if (stopped) {
                    break;
                }
            }
        }
    }

}
