/*
 * Maps status strings onto three constants. getByString falls back to DEFAULT for any string that
 * matches no constant's name, and match compares a constant against either another constant or a
 * string resolved that way.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.utils.CompareUtils;

import java.util.Arrays;

public enum ValidStatusBean {
    VALID("valid"),
    INVALID("invalid"),
    DEFAULT("default");

    private String name;

    ValidStatusBean(String name) {
        this.name = name;
    }

    public static ValidStatusBean getByString(String status) {
        return Arrays.stream(values())
                .filter(validStatus -> CompareUtils.isEqual(validStatus.getName(), status))
                .findAny().orElse(DEFAULT);
    }

    public String getName() {
        return name;
    }

    /**
     * An unknown string resolves to DEFAULT, so DEFAULT.match("expired") is true while
     * VALID.match("expired") is false.
     */
    public boolean match(String validStr) {
        return this.match(ValidStatusBean.getByString(validStr));
    }

    public boolean match(ValidStatusBean validStatus) {
        return CompareUtils.isEqual(validStatus, this);
    }

    @Override
    public String toString() {
        return "ValidStatus{" +
                "name='" + name + '\'' +
                '}';
    }

}
