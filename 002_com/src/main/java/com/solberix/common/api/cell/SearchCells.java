/*
 * Keeps one process-wide SearchCellProvider that is set, read and cleared through static methods.
 * Reads fail fast while none is set.
 */
package com.solberix.common.api.cell;

import com.solberix.common.api.cell.search.SearchCellProvider;

import java.util.Objects;

/**
 * Holds the search cells of the extract engine. getProvider throws until a provider is set, and
 * again after reset.
 */
public class SearchCells {

    /**
     * Volatile, so a provider set on one thread is seen by reads on others.
     */
    private static volatile SearchCellProvider provider;

    private SearchCells() {
    }

    public static SearchCellProvider getProvider() {
        if (Objects.isNull(provider)) {
            throw new IllegalStateException("SearchCellProvider is not registered");
        }
        return provider;
    }

    /**
     * Passing null has the same effect as reset.
     */
    public static void setProvider(SearchCellProvider provider) {
        SearchCells.provider = provider;
    }

    public static void reset() {
        provider = null;
    }
}
