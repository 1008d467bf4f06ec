/*
 * Fixed set of three portrait outcomes, each paired with a lowercase label that getValue returns.
 */
package com.zeus.core.portrait;

public enum PortraitStatus {
    WHITELIST("whitelist"),// 白名单
    BLACKLIST("blacklist"),//黑名单
    NORMAL("normal"),//其他
    ;

    //具体名称
    String value;

    PortraitStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
