/*
 * Checked exception type that TimedRequest passes to its failure callback.
 */
package com.torsanor.app.download;

public class RequestException extends Exception {
}
