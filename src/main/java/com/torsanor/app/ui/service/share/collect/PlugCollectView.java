/*
 * View contract for the plug collection screen; it adds nothing to BaseView beyond tying it to
 * PlugCollectPresenter.
 */
package com.torsanor.app.ui.service.share.collect;

import com.torsanor.app.ui.BaseView;

public interface PlugCollectView extends BaseView<PlugCollectPresenter> {

}
