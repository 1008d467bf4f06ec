/*
 * Contract for turning an expression string into a list of condition groups.
 */
package com.zeus.config.rule.parser;

import com.zeus.config.rule.model.ConditionGroup;

import java.util.List;

/**
 * 表达式解析器
 */
public interface ExpressionParser<T extends ConditionGroup> {

    List<T> parse(String expression);

}
