/*
 * Callback through which a chosen map point of interest is handed to its receiver.
 */
package com.torsanor.app.ui.searchAddress;

import com.amap.api.services.core.PoiItem;

public interface PoiSelectListener {

    public void onPoiSelected(PoiItem poiItem);
}
