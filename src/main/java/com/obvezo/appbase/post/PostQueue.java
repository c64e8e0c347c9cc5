/*
 * Holds a lazily created shared priority queue of PostTask objects, drained by three PostThread
 * workers that start when the instance is first requested. The workers take tasks in PostTask
 * priority order.
 */
package com.obvezo.appbase.post;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 任务队列
 */
public class PostQueue {
    private BlockingQueue<PostTask> queue;
    private PostThread[] workers;
    private static PostQueue instance;

    private PostQueue() {
        queue = new PriorityBlockingQueue<>();
        workers = new PostThread[3];
    }

    public static PostQueue getInstance() {
        if (instance == null) {
            instance = new PostQueue();
            instance.startWorkers();
        }
        return instance;
    }

    public void startWorkers() {
        for (int i = 0; i < workers.length; i++) {
            PostThread task = new PostThread(queue);
            workers[i] = task;
            workers[i].start();
        }
    }

    public void enqueue(PostTask task) {
        queue.add(task);
    }

}
