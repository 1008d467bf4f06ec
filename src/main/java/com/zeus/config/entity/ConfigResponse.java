package com.zeus.config.entity;

/**
 * 远程配置接口的返回，data 为加密后的配置列表
 */
public class ConfigResponse {

    private boolean success;

    private String data;

    /**
     * Bean-style accessors, so JSON libraries can bind both fields.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
