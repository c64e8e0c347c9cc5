/*
 * Supplies one process-wide Otto bus whose events reach subscribers on the Android main thread.
 * Registration is allowed from any thread, while post() delivers at once when called on the main
 * thread and otherwise queues delivery through a Handler on the main looper.
 */
package com.obvezo.appbase.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusProvider {

  private static final Bus bus = new MainThreadBus();

  public static Bus getBus() {
    return bus;
  }

  /**
   * Delivers posted events on the main thread.
   */
  private static class MainThreadBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadBus() {
      super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        super.post(event);
      } else {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            MainThreadBus.super.post(event);
          }
        });
      }
    }
  }

}
