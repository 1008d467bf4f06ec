package com.zeus.config.rule.model;

import com.zeus.config.rule.operator.ConditionOperator;

/**
 * 单个条件: 字段 + 运算
 */
public class ConditionGroup {

    /**
     * Used in ZeusConfig.fieldValue's switch; a null field throws NullPointerException there.
     */
    private ConditionField field;

    /**
     * ZeusConfig.holds treats a null term as no match.
     */
    private ConditionTerm term;

    public ConditionField getField() {
        return field;
    }

    public void setField(ConditionField field) {
        this.field = field;
    }

    public ConditionTerm getTerm() {
        return term;
    }

    public void setTerm(ConditionTerm term) {
        this.term = term;
    }

    public static class ConditionTerm {

        /**
         * A null operator throws NullPointerException in ZeusConfig.matches' switch.
         */
        private ConditionOperator operator;

        private String value;

        public ConditionOperator getOperator() {
            return operator;
        }

        public void setOperator(ConditionOperator operator) {
            this.operator = operator;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
