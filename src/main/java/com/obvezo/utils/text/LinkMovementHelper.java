package com.obvezo.utils.text;

/**
 * The {@link LinkTouchMovementMethod} under the name some screens use.
 */
public class LinkMovementHelper extends LinkTouchMovementMethod {
}
