/*
 * Adds no behavior of its own and passes the space provider to the parent decoration.
 */
package com.obvezo.view.recyclerView.decoration;

/**
 * {@link ItemSpaceDecoration} under the name some lists use.
 */
public class SpaceItemDecoration extends ItemSpaceDecoration {

    public SpaceItemDecoration(SpaceProvider provider) {
        super(provider);
    }
}
