package com.zeus.message.entity;

import java.util.Map;

/**
 * 一个推送渠道的配置参数.
 */
public class PushParams {
    private final Map<String, String> params;

    public PushParams(Map<String, String> params) {
        // The caller's map is kept as given, so later changes to it show here.
        this.params = params;
    }
}
