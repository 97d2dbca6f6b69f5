/*
 * Holds the loadToDummy flag and the dummy map given to the constructor and returns both unchanged
 * through the LoadContext getters.
 */
package com.solberix.update.core.impl.task.meta;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;

import java.util.Map;

public class DSLoadContext implements LoadContext {
    private static final long serialVersionUID = -6719770848832931937L;
    private Map<String, String> dummyMap;
    private boolean loadToDummy;

    public DSLoadContext(boolean loadToDummy, Map<String, String> dummyMap) {
        this.loadToDummy = loadToDummy;
        // The map is kept by reference, so entries anyone adds through getDummyMap are seen by
        // every holder of this context.
        this.dummyMap = dummyMap;
    }

    @Override
    public boolean isLoadToDummy() {
        return loadToDummy;
    }

    @Override
    public Map<String, String> getDummyMap() {
        return dummyMap;
    }

}
