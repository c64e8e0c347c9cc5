/*
 * Common superclass that makes every bean here Serializable; it declares no members of its own.
 */
package com.torsanor.app.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
