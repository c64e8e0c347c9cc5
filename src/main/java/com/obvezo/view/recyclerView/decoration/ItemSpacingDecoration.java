/*
 * ItemSpaceDecoration under another name, passing the space provider straight through and adding
 * nothing.
 */
package com.obvezo.view.recyclerView.decoration;

/**
 * {@link ItemSpaceDecoration} under the name some lists use.
 */
public class ItemSpacingDecoration extends ItemSpaceDecoration {

    public ItemSpacingDecoration(SpaceProvider provider) {
        super(provider);
    }
}
