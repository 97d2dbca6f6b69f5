/*
 * Collects the four session values through chained setters, each returning this, and passes them
 * to PerformSessionInfo's package-private constructor.
 */
package com.solberix.api.perform;

public class PerformSessionInfoBuilder {

    /**
     * Unset values stay at their defaults, 0 for type and null for the strings, and build passes
     * them on unchecked.
     */
    private int type;
    private String user;
    private String category;
    private String subCategory;

    public PerformSessionInfoBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public PerformSessionInfoBuilder setUser(String user) {
        this.user = user;
        return this;
    }

    public PerformSessionInfoBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public PerformSessionInfoBuilder setSubCategory(String subCategory) {
        this.subCategory = subCategory;
        return this;
    }

    /**
     * Each call makes a new instance from the current values, so one builder can build several and
     * later setter calls never change ones already built.
     */
    public PerformSessionInfo build() {
        return new PerformSessionInfo(type, user, category, subCategory);
    }
}
