package com.zeus.config.rule.parser;

import com.zeus.config.entity.ConfigInfo;

public interface RuleConverter<T> {

    /**
     * Takes one ConfigInfo, conditions included, and returns one T.
     */
    T buildRule(ConfigInfo configInfo);
}
