package com.zeus.config.rule.operator;

/**
 * 条件运算符，表达式中写作 "字段 token 值"
 */
public enum ConditionOperator {

    // 包含
    INCLUDE("include"),
    // 不包含
    EXCLUDE("exclude"),
    // 在列表中(逗号分隔)
    IN("in"),
    // 不在列表中
    NIN("nin"),
    /**
     * The six comparisons go through ZeusConfig.compare, which compares dotted segments
     * numerically.
     */
    EQUAL("=="),
    UNEQUAL("!="),
    GREATER_THAN(">"),
    LESS_THAN("<"),
    GREATER_THAN_EQUAL(">="),
    LESS_THAN_EQUAL("<=");

    String token;

    ConditionOperator(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
