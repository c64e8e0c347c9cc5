/*
 * A string id and a display name, each behind a plain getter and setter and null until set.
 */
package com.torsanor.app.bean;

/**
 * 车型
 */
public class VehicleModel extends BaseBean {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
