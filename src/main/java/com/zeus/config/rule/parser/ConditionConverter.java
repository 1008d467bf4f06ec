package com.zeus.config.rule.parser;

import com.zeus.config.entity.ConfigInfo;

public interface ConditionConverter<T> {

    /**
     * Takes one ConfigInfo.Condition and returns the model chosen by T.
     */
    T convert(ConfigInfo.Condition condition);
}
