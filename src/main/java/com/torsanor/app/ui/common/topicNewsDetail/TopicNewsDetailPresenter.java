/*
 * Declares the four requests the topic detail screen makes: load, favorite, apply and like. Each
 * is answered later through the TopicNewsDetailView callbacks.
 */
package com.torsanor.app.ui.common.topicNewsDetail;

import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class TopicNewsDetailPresenter extends BasePresenter<TopicNewsDetailView> {
    public TopicNewsDetailPresenter(PausableHandler handler) {
        super(handler);
    }

    public abstract void loadDetail(String modelId, int modelType);

    public abstract void setFavorite(String modelId, int socialType, boolean favorite);

    /**
     * The fragment passes null for both extra fields when the activity needs no extra details.
     */
    public abstract void applyActivity(String modelId, String gunModel, String chargerModel);

    public abstract void setAdored(String modelId, int modelType, boolean adored);
}
