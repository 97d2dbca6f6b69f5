/*
 * Load context that never loads to dummy and carries a string-to-string dummy map, which starts as
 * an empty concurrent map.
 */
package com.solberix.common.api.datasource.entity.build.update;

import com.fr.stable.AssistUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultLoadContext implements LoadContext {
    private static final long serialVersionUID = -4083871226818548819L;
    private Map<String, String> map = new ConcurrentHashMap<>();
    @Override
    public boolean isLoadToDummy() {
        return false;
    }

    @Override
    public Map<String, String> getDummyMap() {
        return map;
    }

    /**
     * Stores the given map itself rather than a copy, so later edits by the caller show through.
     * Equality and hash then follow that map.
     */
    public void register(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultLoadContext && AssistUtils.equals(map, ((DefaultLoadContext) o).map);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(map);
    }
}
