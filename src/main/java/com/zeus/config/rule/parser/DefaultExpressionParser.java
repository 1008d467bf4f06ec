/*
 * Parses a condition expression into ConditionGroups. parse splits the text on " && " and passes
 * each piece to parseCondition. That method picks an operator token in a fixed priority order and
 * splits the piece on it. It maps the left side to a ConditionField and the token to a
 * ConditionOperator, and stores the trimmed right side as the term's value. Pieces that fail any
 * step are logged and left out, so the result keeps only the comparisons that parsed.
 */
package com.zeus.config.rule.parser;

import android.text.TextUtils;

import com.zeus.config.rule.operator.ConditionOperator;
import com.zeus.config.rule.model.ConditionField;
import com.zeus.config.rule.model.ConditionGroup;
import com.zeus.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultExpressionParser implements ExpressionParser<ConditionGroup> {
    private static final String TAG = "com.zeus.config.b.d.d";

    public DefaultExpressionParser() {
    }

    /**
     * 解析配置文件元素
     */
    private ConditionGroup parseCondition(String str) {
        ConditionOperator operator;
        // 解析运算符
        String findSymbol = findOperatorToken(str);
        String[] items;
        // The token found includes its surrounding spaces, so splitting on it also removes them;
        // the trims below handle any extra spacing.
        if (!TextUtils.isEmpty(findSymbol)) {
            items = str.split(findSymbol);
            // The token must occur exactly once in the piece. A repeated token splits into three
            // or more parts, and the whole piece is rejected.
            if (items.length == 2) {
                // 解析条件字段
                String fieldName = items[0].trim();
                ConditionField field = parseField(fieldName);
                // The field name is matched exactly and case-sensitively, so an unknown or
                // differently cased name drops the piece.
                if (field != null) {
                    ConditionGroup group = new ConditionGroup();
                    group.setField(field);
                    // 解析运算符
                    operator = parseOperator(findSymbol.trim());
                    if (operator != null) {
                        ConditionGroup.ConditionTerm term = new ConditionGroup.ConditionTerm();
                        term.setOperator(operator);
                        term.setValue(items[1].trim());
                        group.setTerm(term);
                        return group;
                    } else {
                        LogUtils.w(TAG, "Don't support symbol.");
                        return group;
                    }
                } else {
                    LogUtils.w(TAG, "Don't support element " + fieldName);
                }
            } else {
                LogUtils.w(TAG, "Condition format error.");
            }
        } else {
            LogUtils.w(TAG, "Don't support symbol.");
        }
        // Every path that does not build a group reaches this null, which parse discards.
        return null;
    }

    /**
     * 查找运算符
     */
    private String findOperatorToken(String str) {
        // Tokens are searched with a space on each side, so operator characters inside a field
        // name or value are not taken as the operator. The checks run in a fixed order, not by
        // position. If a piece contains two different padded tokens, the one checked earlier wins,
        // even if it appears later in the text.
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(" " + ConditionOperator.INCLUDE.getToken() + " ")) {
                return " " + ConditionOperator.INCLUDE.getToken() + " ";
            } else if (str.contains(" " + ConditionOperator.EXCLUDE.getToken() + " ")) {
                return " " + ConditionOperator.EXCLUDE.getToken() + " ";
            } else if (str.contains(" " + ConditionOperator.IN.getToken() + " ")) {
                return " " + ConditionOperator.IN.getToken() + " ";
            } else if (str.contains(" " + ConditionOperator.NIN.getToken() + " ")) {
                return " " + ConditionOperator.NIN.getToken() + " ";
            } else if (str.contains(" " + ConditionOperator.EQUAL.getToken() + " ")) {
                return " " + ConditionOperator.EQUAL.getToken() + " ";
            } else if (str.contains(" " + ConditionOperator.UNEQUAL.getToken() + " ")) {
                return " " + ConditionOperator.UNEQUAL.getToken() + " ";
            } else if (str.contains(" " + ConditionOperator.GREATER_THAN.getToken() + " ")) {
                return " " + ConditionOperator.GREATER_THAN.getToken() + " ";
            } else if (str.contains(" " + ConditionOperator.LESS_THAN.getToken() + " ")) {
                return " " + ConditionOperator.LESS_THAN.getToken() + " ";
            } else if (str.contains(" " + ConditionOperator.GREATER_THAN_EQUAL.getToken() + " ")) {
                return " " + ConditionOperator.GREATER_THAN_EQUAL.getToken() + " ";
            } else if (str.contains(" " + ConditionOperator.LESS_THAN_EQUAL.getToken() + " ")) {
                return " " + ConditionOperator.LESS_THAN_EQUAL.getToken() + " ";
            }
        }
        // Null for empty input or when no padded token is present, for example when the operator
        // is written without spaces around it.
        return null;
    }

    /**
     * 解析规则配置字段
     */
    private ConditionField parseField(String field) {
        if (!TextUtils.isEmpty(field)) {
            return findField(field);
        }
        return null;
    }

    /**
     * 查找规则配置字段
     */
    private ConditionField findField(String str) {
        // Compares the whole trimmed left side against each field's dotted name; no prefix or
        // partial match is accepted.
        if (!TextUtils.isEmpty(str)) {
            // 用户列表
            if (str.equals(ConditionField.USER_LIST.getValue())) {
                return ConditionField.USER_LIST;
            }
            // 用户id
            else if (str.equals(ConditionField.USER_ID.getValue())){
                return ConditionField.USER_ID;
            }
            // 用户位置
            else if (str.equals(ConditionField.POSITION.getValue())){
                return ConditionField.POSITION;
            }
            // 渠道包标识
            else if (str.equals(ConditionField.CHANNEL.getValue())){
                return ConditionField.CHANNEL;
            }
            // 付费金额
            else if (str.equals(ConditionField.PAY_AMOUNT.getValue())){
                return ConditionField.PAY_AMOUNT;
            }
            // 累计时长
            else if (str.equals(ConditionField.PLAY_DURATION.getValue())){
                return ConditionField.PLAY_DURATION;
            }
            // app版本
            else if (str.equals(ConditionField.APP_VERSION.getValue())){
                return ConditionField.APP_VERSION;
            }
        }
        return null;
    }

    /**
     * 解析运算符
     */
    private ConditionOperator parseOperator(String str) {
        if (!TextUtils.isEmpty(str)) {
            return findOperator(str);
        }
        return null;
    }

    /**
     * 查找运算符
     */
    private ConditionOperator findOperator(String str) {
        // Receives the token with its padding spaces trimmed and compares it with each operator's
        // bare token in the same order used by findOperatorToken.
        if (!TextUtils.isEmpty(str)) {
            // 包含
            if (str.equals(ConditionOperator.INCLUDE.getToken())) {
                return ConditionOperator.INCLUDE;
            }
            // 不包含
            else if (str.equals(ConditionOperator.EXCLUDE.getToken())) {
                return ConditionOperator.EXCLUDE;
            }
            // in
            else if (str.equals(ConditionOperator.IN.getToken())) {
                return ConditionOperator.IN;
            }
            // not in
            else if (str.equals(ConditionOperator.NIN.getToken())) {
                return ConditionOperator.NIN;
            }
            // 等于
            else if (str.equals(ConditionOperator.EQUAL.getToken())) {
                return ConditionOperator.EQUAL;
            }
            // 不等于
            else if (str.equals(ConditionOperator.UNEQUAL.getToken())) {
                return ConditionOperator.UNEQUAL;
            }
            // 大于
            else if (str.equals(ConditionOperator.GREATER_THAN.getToken())) {
                return ConditionOperator.GREATER_THAN;
            }
            // 小于
            else if (str.equals(ConditionOperator.LESS_THAN.getToken())) {
                return ConditionOperator.LESS_THAN;
            }
            // 大于等于
            else if (str.equals(ConditionOperator.GREATER_THAN_EQUAL.getToken())) {
                return ConditionOperator.GREATER_THAN_EQUAL;
            }
            // 小于等于
            else if (str.equals(ConditionOperator.LESS_THAN_EQUAL.getToken())) {
                return ConditionOperator.LESS_THAN_EQUAL;
            }
        }
        return null;
    }

    @Override
    public List<ConditionGroup> parse(String str) {
        ConditionGroup group;
        // Returns null for empty input; otherwise a list that may be empty when no piece parsed.
        List<ConditionGroup> list = null;
        if (!TextUtils.isEmpty(str)) {
            // The separator needs exactly one space on each side: "a&&b" or "a  && b" does not
            // split at that point and stays inside one piece. For example, "F1 T x && F2 T y" (Fi
            // a field name, T a padded token) yields two pieces, each parsed on its own.
            String[] items = str.split(" && ");
            list = new ArrayList<>();
            for (String item : items) {
                group = parseCondition(item);
                if (group != null) {
                    list.add(group);
                }
            }
        }
        return list;
    }
}
