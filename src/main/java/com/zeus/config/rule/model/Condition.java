/*
 * Holds one parsed condition of a rule: the groups built from its expression and the value used
 * when it hits. Description has no setter here and only appears in toString.
 */
package com.zeus.config.rule.model;

import java.util.List;

public class Condition {

    // and关系
    private List<ConditionGroup> rules;
    // 条件命中后的value
    private String conditionValue;
    // 描述信息
    private String description;

    /**
     * Null when the expression trims to an empty string; otherwise a list from which unparsable
     * parts were dropped.
     */
    public List<ConditionGroup> getRules() {
        return rules;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public void setRules(List<ConditionGroup> rules) {
        this.rules = rules;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    @Override
    public String toString() {
        return "Condition{" +
                "rules=" + rules +
                ", conditionValue='" + conditionValue + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

}
