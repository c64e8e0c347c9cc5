/*
 * Gives each data item its view type, used as the itemTypes key.
 */
package com.torsanor.lib.recyclerview;

public interface MultiItemType {
  int getItemType();
}
