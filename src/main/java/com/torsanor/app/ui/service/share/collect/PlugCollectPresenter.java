/*
 * Abstract presenter for the plug collection screen, built on a pausable handler. Subclasses must
 * implement saving a station and releasing their resources.
 */
package com.torsanor.app.ui.service.share.collect;

import com.torsanor.app.bean.StationInfo;
import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class PlugCollectPresenter extends BasePresenter<PlugCollectView> {

    public PlugCollectPresenter(PausableHandler handler) {
        super(handler);
    }

    public abstract void saveStation(StationInfo stationInfo);

    public abstract void release();
}
