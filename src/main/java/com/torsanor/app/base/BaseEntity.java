/*
 * Passes an int code and optional message to TaggedEvent and also implements Subscriber; the
 * code-only constructor passes a null message.
 */
package com.torsanor.app.base;

import com.obvezo.appbase.bus.Subscriber;
import com.obvezo.appbase.bus.TaggedEvent;

public class BaseEntity extends TaggedEvent implements Subscriber {

    public BaseEntity(int code) {
        this(code, null);
    }

    public BaseEntity(int code, Object message) {
        super(code, message);
    }
}
