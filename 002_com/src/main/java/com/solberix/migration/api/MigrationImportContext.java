/*
 * Carries state shared by a migration import: a map from each attachment's old id to its new id,
 * set through a chained setter, with equals and hashCode using that map alone.
 */
package com.solberix.migration.api;

import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.Map;

public class MigrationImportContext {
    /**
     * 附件旧id到附件新id的map
     */
    private Map<String, String> attachIdToNewMap = Collections.emptyMap();

    public Map<String, String> getAttachIdToNewMap() {
        return attachIdToNewMap;
    }

    /**
     * Keeps the given map reference as it is and returns this, so calls can be chained.
     */
    public MigrationImportContext setAttachIdToNewMap(Map<String, String> oldIdToNewIdMap) {
        this.attachIdToNewMap = oldIdToNewIdMap;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MigrationImportContext &&
                AssistUtils.equals(this.attachIdToNewMap, ((MigrationImportContext) o).attachIdToNewMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(attachIdToNewMap);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
