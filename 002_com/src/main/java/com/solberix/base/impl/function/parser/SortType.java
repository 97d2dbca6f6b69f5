/*
 * Sort directions accepted by the rank parser. getSortType upper-cases its input, so "desc" gives
 * DESC. Any other text throws UnsupportedEngineException, and null throws NullPointerException.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CompareUtils;

public enum SortType {
    DESC("DESC"),
    ASC("ASC"),
    ;

    private String name;

    SortType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    static SortType getSortType(String type) {
        for (SortType sortType : SortType.values()) {
            if (CompareUtils.isEqual(type.toUpperCase(), sortType.getName())) {
                return sortType;
            }
        }
        throw new UnsupportedEngineException();
    }
}
