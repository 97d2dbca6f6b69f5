/*
 * Shared base for database parameters that stores a parameter name and a display name. Equality,
 * hashing and the string form are built from these two names, and subclasses add their own default
 * value on top through super.equals and super.hashCode.
 */
package com.solberix.spider.common.impl.datasource.database.parameter.param;

import com.solberix.utils.StringUtils;
import com.fr.stable.AssistUtils;

public abstract class AbstractDatabaseParam implements DatabaseParam {
    private String paramName;
    private String showName;

    /**
     * When StringUtils.isEmpty judges showName empty, paramName is used as the display name
     * instead, so callers need not supply a separate label.
     */
    public AbstractDatabaseParam(String paramName, String showName) {
        this.paramName = paramName;
        this.showName = StringUtils.isEmpty(showName) ? paramName : showName;
    }

    @Override
    public String getParamName() {
        return this.paramName;
    }

    @Override
    public String getShowName() {
        return this.showName;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractDatabaseParam)) return false;
        AbstractDatabaseParam that = (AbstractDatabaseParam) o;
        return AssistUtils.equals(paramName, that.paramName) &&
                AssistUtils.equals(showName, that.showName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(paramName, showName);
    }
}
