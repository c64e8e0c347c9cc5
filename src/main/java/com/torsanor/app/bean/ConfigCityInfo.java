/*
 * Recursive region node: a code and a name, plus sub, a list of child nodes of the same type,
 * together forming a tree.
 */
package com.torsanor.app.bean;

import java.util.List;

public class ConfigCityInfo extends BaseBean {

    private String code;
    private String name;
    /**
     * A null or empty list marks a leaf.
     */
    private List<ConfigCityInfo> sub;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<ConfigCityInfo> getSub() {
        return sub;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSub(List<ConfigCityInfo> sub) {
        this.sub = sub;
    }

}
