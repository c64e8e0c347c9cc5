/*
 * Checked exception built from the message and code of a failed response.
 */
package com.torsanor.app.transform;

public class ApiException extends Exception {

    public ApiException(String msg, int code) {
        super(msg);
    }
}
