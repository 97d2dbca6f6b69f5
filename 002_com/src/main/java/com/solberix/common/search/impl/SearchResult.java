/*
 * Holds the two lists a key word search produces, neither of them ever null, because a null
 * argument is replaced by an empty list.
 */
package com.solberix.common.search.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * What a search by key word found: items whose name matches the key word, and items whose name
 * only contains it.
 *
 * @param <T> kind of item
 */
public class SearchResult<T> {

    private final List<T> matchList;
    private final List<T> findList;

    public SearchResult(List<T> matchList, List<T> findList) {
        // Given lists are kept rather than copied, and the getters return them unchanged.
        this.matchList = matchList == null ? new ArrayList<T>() : matchList;
        this.findList = findList == null ? new ArrayList<T>() : findList;
    }

    public List<T> getMatchList() {
        return matchList;
    }

    public List<T> getFindList() {
        return findList;
    }
}
