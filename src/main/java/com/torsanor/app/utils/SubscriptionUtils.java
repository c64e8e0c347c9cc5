/*
 * Null-tolerant helpers for RxJava subscriptions: unsubscribeIfActive calls unsubscribe only when
 * the subscription is non-null and still subscribed.
 */
package com.torsanor.app.utils;

import rx.Subscription;

public class SubscriptionUtils {

    public static boolean isNullOrUnsubscribed(Subscription subscription) {
        return (subscription == null) || subscription.isUnsubscribed();
    }

    public static void unsubscribeIfActive(Subscription subscription) {
        if (!isNullOrUnsubscribed(subscription)) {
            subscription.unsubscribe();
        }
    }
}
