/*
 * Lists the fields a condition expression may test, each tied to the dotted name that
 * DefaultExpressionParser matches exactly against the left side of a comparison.
 */
package com.zeus.config.rule.model;

/**
 * 条件字段类型
 */
public enum  ConditionField {

    // 用户列表
    USER_LIST("user.list"),
    // 用户id
    USER_ID("user.id"),
    // 用户位置
    POSITION("user.position"),
    // 渠道包标识
    CHANNEL("app.channel"),
    // 付费金额
    PAY_AMOUNT("user.payamount"),
    // 累计时长
    PLAY_DURATION("user.playduration"),
    // app版本
    APP_VERSION("app.version");

    String value;

    ConditionField(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
