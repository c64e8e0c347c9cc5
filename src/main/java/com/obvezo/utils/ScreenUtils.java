package com.obvezo.utils;

/**
 * The screen helpers of {@link KeyboardUtils} under the name some screens use.
 */
public class ScreenUtils extends KeyboardUtils {
}
