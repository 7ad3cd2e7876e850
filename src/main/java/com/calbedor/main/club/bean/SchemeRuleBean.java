/*
 * Generic holder of one parameter rule, set up through its setters and read back through
 * getIsNeed, getType and getDefaultValue. T ties the declared type to the type of the default
 * value.
 */
package com.calbedor.main.club.bean;

/**
 * scheme 参数校验规则：参数是否必需、参数类型、缺省值。
 * SchemeCheckUtil.checkScheme reads one rule per query parameter name.
 * Written from this plug-in's callers.
 */
public class SchemeRuleBean<T> {

    /**
     * 是否必需参数
     */
    private boolean need;

    /**
     * 参数类型，Integer.class 时检查是否为数字
     */
    private Class<T> type;

    /**
     * 非必需参数为空或类型不对时使用的缺省值，null 表示不补
     */
    private T defaultValue;

    /**
     * The getter is named getIsNeed rather than isNeed, so callers must use this exact name.
     */
    public boolean getIsNeed() {
        return need;
    }

    public void setNeed(boolean need) {
        this.need = need;
    }

    public Class<T> getType() {
        return type;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
