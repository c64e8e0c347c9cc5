/*
 * Abstract presenter contract for DynamicCategoryView: refresh and loadMore each take a
 * CategoryRequest, and the PausableHandler goes to BasePresenter.
 */
package com.torsanor.app.ui.community.dynamic.category;

import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class DynamicCategoryPresenter extends BasePresenter<DynamicCategoryView> {

    public DynamicCategoryPresenter(PausableHandler model) {
        super(model);
    }

    public abstract void refresh(CategoryRequest request);

    public abstract void loadMore(CategoryRequest request);

}
