package com.torsanor.app.ui.my.order;

/**
 * Reads fragment.realTimeInfo only when run, so it always shows the latest value.
 */
class ChargingOrderItemRunnable implements Runnable {
    final ChargingOrderItemFragment fragment;

    ChargingOrderItemRunnable(ChargingOrderItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showRealtimeInfo(fragment.realTimeInfo);
    }
}
