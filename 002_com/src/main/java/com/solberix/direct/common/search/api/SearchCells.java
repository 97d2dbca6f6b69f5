/*
 * Static holder for one SearchCellProvider: setProvider registers it, getProvider returns it or
 * throws UnsupportedOperationException while none is set, and reset clears it back to that state.
 */
package com.solberix.direct.common.search.api;

import com.solberix.direct.common.search.impl.SearchCellProvider;

import java.util.Objects;

public class SearchCells {
    public static SearchCellProvider provider;

    public static SearchCellProvider getProvider() {
        if (Objects.isNull(provider)) {
            throw new UnsupportedOperationException("SearchCellProvider is not register! ");
        }
        return provider;
    }

    public static void setProvider(SearchCellProvider provider) {
        SearchCells.provider = provider;
    }

    public static void reset() {
        provider = null;
    }
}
