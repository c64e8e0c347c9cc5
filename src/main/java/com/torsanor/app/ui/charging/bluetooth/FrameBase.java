/*
 * Empty class with no members; FrameBuilder extends it, and FrameEscape extends FrameBuilder in
 * turn.
 */
package com.torsanor.app.ui.charging.bluetooth;

public class FrameBase {
}
