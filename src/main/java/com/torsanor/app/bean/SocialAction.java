/*
 * Holds a model id with integer action and model type codes, all publicly writable.
 */
package com.torsanor.app.bean;

public class SocialAction extends BaseBean {
    public String modelId;
    public int action;

    public int modelType;
}
