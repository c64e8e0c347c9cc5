/*
 * Holds a single string that is set in the constructor and has no setter.
 */
package com.torsanor.app.ui.charging;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
