/*
 * Immutable once built; the package-private constructor leaves PerformSessionInfoBuilder as the
 * way other packages create one.
 */
package com.solberix.api.perform;

/**
 * Who and what a performance record is for: the kind, the user, the report (category) and the
 * widget (sub category).
 */
public class PerformSessionInfo {

    /**
     * An int whose values are not defined here; whoever sets it and whoever reads it must agree on
     * their meaning.
     */
    private final int type;
    private final String user;
    private final String category;
    private final String subCategory;

    /**
     * Stores the values as given, with no checks; any of the strings may be null.
     */
    PerformSessionInfo(int type, String user, String category, String subCategory) {
        this.type = type;
        this.user = user;
        this.category = category;
        this.subCategory = subCategory;
    }

    public int getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }
}
