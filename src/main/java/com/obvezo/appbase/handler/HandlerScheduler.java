package com.obvezo.appbase.handler;

import android.os.Handler;
import android.os.Message;

import com.obvezo.PausableHandler;

import h.f_2;
import h.j;
import h.m.c.d_2;
import h.q.b_2;
import h.q.e_2;

import java.util.concurrent.TimeUnit;

/**
 * 线程调度器
 */
public final class HandlerScheduler extends f_2 {

    private final PausableHandler handler;

    HandlerScheduler(PausableHandler handler) {
        this.handler = handler;
    }

    public static HandlerScheduler create(PausableHandler handler) {
        // Rejects null here so a missing handler fails at creation, not at the first scheduled
        // action.
        if (handler == null) {
            throw new NullPointerException("handler == null");
        }
        return new HandlerScheduler(handler);
    }

    @Override
    public f_2.a_2 createWorker() {
        return new HandlerWorker(handler);
    }

    /**
     *
     * 处理Worker的调度
     */
    static class HandlerWorker extends f_2.a_2 {

        private final Handler handler;
        private final b_2 subscriptions = new b_2();

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void b() {
            subscriptions.b();
        }

        @Override
        public boolean a() {
            return subscriptions.a();
        }

        @Override
        public j a(h.l.a_2 action, long delayTime, TimeUnit unit) {

            if (subscriptions.a()) {
                return e_2.b();
            }

            /***
             * 在此可以做一些hook操作
             */
            rx.android.b.a_2.b().a().a(action);

            final d_2 scheduled = new d_2(action);
            scheduled.a(subscriptions);
            subscriptions.a(scheduled);

            // Every message uses what = Integer.MAX_VALUE, and obj is this action, so the removal
            // below matches both and drops only this one.
            Message message = handler.obtainMessage(Integer.MAX_VALUE);
            message.obj = scheduled;
            // The one-argument overload passes a delay of 0, so the message is posted as soon as
            // the handler allows.
            handler.sendMessageDelayed(message, unit.toMillis(delayTime));

            scheduled.a(e_2.a(new h.l.a_2() {
                @Override
                public void call() {
                    // Removes the message only while it is still pending; an action already
                    // delivered is not undone.
                    handler.removeMessages(Integer.MAX_VALUE, scheduled);
                }
            }));

            return scheduled;
        }

        @Override
        public j a(h.l.a_2 action) {
            return a(action, 0, TimeUnit.MILLISECONDS);
        }
    }

}
