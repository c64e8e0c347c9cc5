package com.obvezo.appbase.bus;

/**
 * Associate a object with a int code, separate two types events. ( e.g. {code: 0, data: "Success"}
 * and {code: 1, data: "Error"} )
 */
public class TaggedEvent {

    /**
     * code tells kinds of events apart, and data may be any object, including null. Neither can
     * change after construction.
     */
    private int code;
    private Object data;

    public TaggedEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * A marker interface for tag class
     */
    public interface Tag {
    }
}
