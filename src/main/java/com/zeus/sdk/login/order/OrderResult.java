package com.zeus.sdk.login.order;

import com.alibaba.fastjson.JSONObject;

/**
 * 下单结果：订单号和服务端返回的订单数据
 */
public class OrderResult {

    private final String orderId;
    private final String extension;

    public OrderResult(String orderId, String extension) {
        this.orderId = orderId;
        this.extension = extension;
    }

    /**
     * Either field may be null, and fastjson then leaves that key out.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("extension", extension);
        return json.toJSONString();
    }
}
