/*
 * Passes the space provider to ItemSpaceDecoration unchanged and adds no behaviour.
 */
package com.obvezo.view.recyclerView.decoration;

/**
 * {@link ItemSpaceDecoration} under the name some lists use.
 */
public class LabelItemDecoration extends ItemSpaceDecoration {

    public LabelItemDecoration(SpaceProvider provider) {
        super(provider);
    }
}
