/*
 * A database parameter holding a single string default value. It is created through static create
 * methods and routed to the visitor's DefaultDatabaseParam overload. Equality and hashing add the
 * default value to the base name pair.
 */
package com.solberix.spider.common.impl.datasource.database.parameter.param;

import com.solberix.spider.common.impl.datasource.database.parameter.visit.DatabaseParamVisitor;
import com.fr.stable.AssistUtils;

public class DefaultDatabaseParam extends AbstractDatabaseParam {
    private String defaultValue;

    private DefaultDatabaseParam(String paramName, String showName, String defaultValue) {
        super(paramName, showName);
        this.defaultValue = defaultValue;
    }

    /**
     * Passes null as showName, which leaves the choice of display name to the base constructor's
     * empty-name fallback.
     */
    public static DefaultDatabaseParam create(String paramName, String defaultValue) {
        return new DefaultDatabaseParam(paramName, null, defaultValue);
    }

    public static DefaultDatabaseParam create(String paramName, String showName, String defaultValue) {
        return new DefaultDatabaseParam(paramName, showName, defaultValue);
    }

    /**
     * Passing this selects the visitor's single-value overload, so a visitor returns its T without
     * instanceof checks.
     */
    @Override
    public <T> T accept(DatabaseParamVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefaultDatabaseParam)){
            return false;
        }
        DefaultDatabaseParam that = (DefaultDatabaseParam) o;
        // Two params are equal only when the name, the display name and the default value all
        // match; the base check runs first.
        return super.equals(that) &&
                AssistUtils.equals(defaultValue, that.defaultValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), defaultValue);
    }
}
