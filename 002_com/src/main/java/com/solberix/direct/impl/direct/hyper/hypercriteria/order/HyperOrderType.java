/*
 * Three kinds of sort rule, each tagged with a lowercase text value. CUSTOM answers false to both
 * isAsc and isDesc.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.order;

public enum HyperOrderType {
    ASC("asc"),
    DESC("desc"),
    CUSTOM("custom");
    private String value;

    HyperOrderType(String value) {
        this.value = value;
    }

    public boolean isAsc() {
        return this.equals(HyperOrderType.ASC);
    }

    public boolean isDesc() {
        return this.equals(HyperOrderType.DESC);
    }

    @Override
    public String toString() {
        // Wraps the tag in fixed text, e.g. DESC prints DirectOrderType{value='desc'}.
        final StringBuilder sb = new StringBuilder("DirectOrderType{");
        sb.append("value='").append(value).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
