package com.zeus.config.entity;

import java.util.List;

/**
 * 一条远程配置: key 的默认 value，以及按条件命中的 value
 */
public class ConfigInfo {

    private String key;

    private String value;

    /**
     * May be null or empty, and then only value applies.
     */
    private List<Condition> conditions;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    /**
     * Static with setters, so fastjson can build it when parsing the cached list.
     */
    public static class Condition {

        // 条件表达式，如 "app.channel == uc && user.payamount > 0"
        private String exp;

        // 条件命中后的 value
        private String value;

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
