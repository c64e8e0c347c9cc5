/*
 * Pairs a picture's description with a locally picked resource, describing one image slot to
 * upload. Each constructor sets only one of the two fields, leaving the other null until its
 * setter is called.
 */
package com.torsanor.app.ui.service.share.collect;

import com.torsanor.app.bean.BaseBean;
import com.obvezo.appbase.mediapicker.Resource;

public class UploadImagePosition extends BaseBean {

    /**
     * 图片描述
     */
    private String description;

    /**
     * 本地图片
     */
    private Resource resource;

    public UploadImagePosition(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Resource getResource() {
        return resource;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public UploadImagePosition(Resource resource) {
        this.resource = resource;
    }

    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = -4506843666903430848L;
}
