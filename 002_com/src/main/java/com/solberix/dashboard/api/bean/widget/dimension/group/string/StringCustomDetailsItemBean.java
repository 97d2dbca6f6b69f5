/*
 * Wraps one member value of a custom group and compares by that value alone. Items with equal
 * strings, or with both values null, are equal, share a hash and collapse to one entry in a set.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.string;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * 自定义分组中的一个成员值
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StringCustomDetailsItemBean {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringCustomDetailsItemBean && Objects.equals(value, ((StringCustomDetailsItemBean) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

}
