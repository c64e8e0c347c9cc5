package com.obvezo.appbase.bus;

import android.os.Handler;
import android.os.Looper;

import b.e.a.b_2;
import b.e.a.i_2;

/**
 * One bus instance is shared by the whole process.
 */
public class BusProvider {

  private static final b_2 bus = new MainThreadBus();

  public static b_2 getBus() {
    return bus;
  }

  /**
   * Delivers posted events on the main thread.
   */
  private static class MainThreadBus extends b_2 {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadBus() {
      super(i_2.a);
    }

    @Override
    public void a(final Object event) {
      // Posts made on the main looper are delivered at once. Any other thread's post is queued, so
      // delivery happens after the call returns.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        super.a(event);
      } else {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            MainThreadBus.super.a(event);
          }
        });
      }
    }
  }

}
