package com.obvezo;

/**
 * {@link PaperStore} under the name some screens use.
 */
public class Cache extends PaperStore {
}
