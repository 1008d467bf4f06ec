/*
 * Holds one config entry after RuleBuilder processes it: the trimmed key, the default value and
 * the converted conditions.
 */
package com.zeus.config.rule.model;

import java.util.List;

/**
 * 规则模型
 */
public class Rule {

    // 配置key
    private String key;
    // 配置value
    private String value;
    // 当前规则的条件
    private List<Condition> conditions;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Null when the entry carried no conditions, and an empty list when every condition failed
     * conversion.
     */
    public List<Condition> getConditions() {
        return conditions;
    }
}
