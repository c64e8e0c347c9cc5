/*
 * Lifecycle of a post task: created, running, finished or failed.
 */
package com.obvezo.appbase.post;

public enum PostState {
    PREPARE,
    SUCCESS,
    POSTING,
    FAIL
}
