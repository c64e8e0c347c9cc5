/*
 * Subtype of RequestException, so callers can catch it on its own.
 */
package com.torsanor.app.download;

public class RequestTimeoutException extends RequestException {
}
