/*
 * Pairs two lists of values, written under the JSON keys "find" and "match"; a factory sets both,
 * and equality, hashing and clone each cover both lists.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ColumnDataSearchResultResponseBean implements Bean {
    @JsonProperty("find")
    private List<Object> find;
    @JsonProperty("match")
    private List<Object> match;

    /**
     * Parameters come as match then find, the reverse of the field order, so swapping the
     * arguments at a call site silently exchanges the two lists.
     */
    public static ColumnDataSearchResultResponseBean create(List<Object> match, List<Object> find) {
        ColumnDataSearchResultResponseBean bean = new ColumnDataSearchResultResponseBean();
        // Both lists are stored as given, with no copy.
        bean.setFind(find);
        bean.setMatch(match);
        return bean;
    }

    public List<Object> getFind() {
        return find;
    }

    public void setFind(List<Object> find) {
        this.find = find;
    }

    public List<Object> getMatch() {
        return match;
    }

    public void setMatch(List<Object> match) {
        this.match = match;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnDataSearchResultResponseBean
                && AssistUtils.equals(this.find, ((ColumnDataSearchResultResponseBean) o).find)
                && AssistUtils.equals(this.match, ((ColumnDataSearchResultResponseBean) o).match);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(find, match);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ColumnDataSearchResultResponseBean clone() {
        ColumnDataSearchResultResponseBean clone = new ColumnDataSearchResultResponseBean();
        // Each list is passed through BeanCloneUtils.clone on its own and the results are stored.
        clone.setFind(BeanCloneUtils.clone(find));
        clone.setMatch(BeanCloneUtils.clone(match));
        return clone;
    }
}
