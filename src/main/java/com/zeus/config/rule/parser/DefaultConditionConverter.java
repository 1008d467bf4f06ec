/*
 * Converts one raw condition from a config entry into a Condition, handing the expression text to
 * an ExpressionParser and trimming the value.
 */
package com.zeus.config.rule.parser;

import android.text.TextUtils;

import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.rule.model.Condition;
import com.zeus.config.rule.model.ConditionGroup;

public class DefaultConditionConverter implements ConditionConverter<Condition> {

    private ExpressionParser<ConditionGroup> parser;

    public DefaultConditionConverter() {
        this(null);
    }

    public DefaultConditionConverter(ExpressionParser<ConditionGroup> parser) {
        // A null argument falls back to DefaultExpressionParser, so parser is never null
        // afterwards.
        this.parser = parser == null ? new DefaultExpressionParser() : parser;
    }

    @Override
    public Condition convert(ConfigInfo.Condition condition) {
        // Conditions missing an expression or a value yield null, which RuleBuilder skips.
        // Whitespace-only text passes this check and is trimmed to an empty string below.
        if (condition == null || TextUtils.isEmpty(condition.getExp())
                || TextUtils.isEmpty(condition.getValue())) {
            return null;
        }
        Condition result = new Condition();
        result.setRules(parser.parse(condition.getExp().trim()));
        result.setConditionValue(condition.getValue().trim());
        return result;
    }

}
