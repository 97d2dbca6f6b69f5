/*
 * A database parameter that carries a list of default values. It is built through static create
 * methods and dispatched to the visitor's DatabaseMultiParam overload. Equality and hashing extend
 * the base name pair with that list.
 */
package com.solberix.spider.common.impl.datasource.database.parameter.param;

import com.solberix.spider.common.impl.datasource.database.parameter.visit.DatabaseParamVisitor;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;

public class DatabaseMultiParam extends AbstractDatabaseParam {
    /**
     * The list is kept by reference exactly as given to create, so later changes to the caller's
     * list show through getDefaultValueList.
     */
    private List<String> defaultValueList;

    private DatabaseMultiParam(String paramName, String showName, List<String> defaultValueList) {
        super(paramName, showName);
        this.defaultValueList = defaultValueList;
    }

    /**
     * The two-argument form uses paramName as both the parameter name and the display name.
     */
    public static DatabaseMultiParam create(String paramName, List<String> defaultValueList) {
        return new DatabaseMultiParam(paramName, paramName, defaultValueList);
    }

    public static DatabaseMultiParam create(String paramName, String showName, List<String> defaultValueList) {
        return new DatabaseMultiParam(paramName, showName, defaultValueList);
    }

    /**
     * Calling visitor.visit(this) from inside this class picks the DatabaseMultiParam overload at
     * compile time, so visitors get a typed result without instanceof checks.
     */
    @Override
    public <T> T accept(DatabaseParamVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Returns a read-only view: callers cannot add or remove defaults through it, but it still
     * reflects changes to the stored list.
     */
    public List<String> getDefaultValueList() {
        return Collections.unmodifiableList(defaultValueList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DatabaseMultiParam)) return false;
        if (!super.equals(o)) return false;
        DatabaseMultiParam that = (DatabaseMultiParam) o;
        return super.equals(that) &&
                AssistUtils.equals(defaultValueList, that.defaultValueList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), defaultValueList);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
