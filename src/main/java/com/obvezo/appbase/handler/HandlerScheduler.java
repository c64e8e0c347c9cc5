/*
 * Adapts a PausableHandler into an RxJava Scheduler. Every worker shares the one handler and posts
 * each scheduled action to it as a delayed Message whose obj is a ScheduledAction. A worker tracks
 * its pending actions in a CompositeSubscription. Unsubscribing the worker or a single action
 * pulls the matching message back off the handler queue.
 */
package com.obvezo.appbase.handler;

import android.os.Handler;
import android.os.Message;

import com.obvezo.PausableHandler;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.functions.Action0;
import rx.internal.schedulers.ScheduledAction;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import java.util.concurrent.TimeUnit;

/**
 * 线程调度器
 */
public final class HandlerScheduler extends Scheduler {

    private final PausableHandler handler;

    HandlerScheduler(PausableHandler handler) {
        this.handler = handler;
    }

    /**
     * Null is rejected here, so the failure shows up at creation rather than when a worker first
     * schedules.
     */
    public static HandlerScheduler create(PausableHandler handler) {
        if (handler == null) {
            throw new NullPointerException("handler == null");
        }
        return new HandlerScheduler(handler);
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler);
    }

    /**
     *
     * 处理Worker的调度
     */
    static class HandlerWorker extends Scheduler.Worker {

        private final Handler handler;
        private final CompositeSubscription subscriptions = new CompositeSubscription();

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void unsubscribe() {
            subscriptions.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {

            // Once the worker is unsubscribed, new work is dropped and an already-unsubscribed
            // subscription is returned instead of posting a message.
            if (subscriptions.isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }

            /***
             * 在此可以做一些hook操作
             */
            RxAndroidPlugins.getInstance().getSchedulersHook().onSchedule(action);

            final ScheduledAction scheduled = new ScheduledAction(action);
            // Linking both ways lets the action leave the composite when it finishes or is
            // cancelled, while unsubscribing the composite still cancels it.
            scheduled.addParent(subscriptions);
            subscriptions.add(scheduled);

            // All messages share the what value Integer.MAX_VALUE; the ScheduledAction in obj is
            // what tells them apart.
            Message message = handler.obtainMessage(Integer.MAX_VALUE);
            message.obj = scheduled;
            handler.sendMessageDelayed(message, unit.toMillis(delayTime));

            // Removing by both what and obj cancels only this action's pending message and leaves
            // other actions queued on the same handler.
            scheduled.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    handler.removeMessages(Integer.MAX_VALUE, scheduled);
                }
            }));

            return scheduled;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }
    }

}
