package com.obvezo.utils;

/**
 * {@link ValidateUtils} under the name some screens use.
 */
public class RegexUtils extends ValidateUtils {
}
