/*
 * Builds a Rule from one ConfigInfo entry, running each raw condition through a ConditionConverter
 * and keeping only those that convert.
 */
package com.zeus.config.rule.parser;

import android.text.TextUtils;

import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.rule.model.Condition;
import com.zeus.config.rule.model.Rule;
import com.zeus.config.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RuleBuilder implements RuleConverter<Rule> {

    private ConditionConverter<Condition> converter;

    public RuleBuilder() {
        this(null);
    }

    public RuleBuilder(ConditionConverter<Condition> converter) {
        // A null converter falls back to DefaultConditionConverter.
        this.converter = converter == null ? new DefaultConditionConverter() : converter;
    }

    @Override
    public Rule buildRule(ConfigInfo configInfo) {

        // Entries without a key or a value produce no rule; whitespace-only text passes this check
        // and is trimmed to an empty string below.
        if (configInfo == null || TextUtils.isEmpty(configInfo.getKey())
                || TextUtils.isEmpty(configInfo.getValue())) {
            return null;
        }

        // Stays null when the entry has no conditions, and ends up empty if every condition
        // converts to null, so callers of getConditions must handle both.
        List<Condition> conditions = null;
        List<ConfigInfo.Condition> cons = configInfo.getConditions();
        if (!CollectionUtils.isEmpty(cons)) {
            conditions = new ArrayList<>();
            for (ConfigInfo.Condition condition : cons) {
                if (converter != null) {
                    Condition cond = converter.convert(condition);
                    if (cond != null) {
                        conditions.add(cond);
                    }
                }
            }
        }

        Rule rule = new Rule();
        rule.setKey(configInfo.getKey().trim());
        rule.setValue(configInfo.getValue().trim());
        rule.setConditions(conditions);

        return rule;
    }
}
