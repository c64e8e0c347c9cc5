package com.obvezo.utils;

/**
 * The size helpers of {@link KeyboardUtils} under the name some screens use.
 */
public class DensityUtils extends KeyboardUtils {
}
