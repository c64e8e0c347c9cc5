/*
 * Static key-value store over a Paper Book opened as "mDroidDB" when the class first loads, so
 * AppHolder.init must run before any method here. Read, write and delete catch every Throwable and
 * log it instead of throwing.
 */
package com.obvezo;

import io.paperdb.Book;
import io.paperdb.Paper;

import com.obvezo.utils.LogUtils;

public class PaperStore {

    private static Book book;

    static {
        Paper.init(AppHolder.getInstance().getContext());
        openBook("mDroidDB");
    }

    public static <T> T readOrDefault(String key, T defaultValue) {
        T value = defaultValue;
        // On a failed read the caller gets defaultValue back.
        try {
            value = book.read(key, defaultValue);
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        return value;
    }

    public static <T> Book write(String key, T value) {
        try {
            return book.write(key, value);
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        // On failure the same book is returned as on success, so the result does not show whether
        // the write happened.
        return book;
    }

    public static <T> T read(String key) {
        return readOrDefault(key, null);
    }

    /**
     * Replaces the shared book for every later read, write and delete.
     */
    public static void openBook(String name) {
        book = Paper.book(name);
    }

    public static void delete(String key) {
        try {
            book.delete(key);
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
    }


}
