/*
 * Lazily builds and caches the map of all entry infos and a table dependency structure derived
 * from it, and passes relation lookups straight through to the common service bundle.
 * getTableDependency reads the map through getEntryInfoMap, so both cached values come from the
 * same map, filled on whichever call comes first. Relations are not cached and are fetched again
 * on every call.
 */
package com.solberix.update.core.impl.context;

import com.solberix.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.group.TableDependencyWrapperInfo;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DefaultUpdateContext implements UpdateContext {
    private Map<String, EntryInfo> entryInfoMap;
    private TableDependencyWrapperInfo tableDependencyWrapperInfo;

    @Override
    public Map<String, EntryInfo> getEntryInfoMap() {
        // The first call fills the field from the service bundle; later calls return that same
        // cached map without asking the bundle again.
        if (Objects.isNull(entryInfoMap)) {
            entryInfoMap = UpdateCoreService.bundle().common().getAllEntryInfo();
        }
        return entryInfoMap;
    }

    @Override
    public TableDependencyWrapperInfo getTableDependency() {
        if (Objects.isNull(tableDependencyWrapperInfo)) {
            // The helper turns all entry infos into a map from a string key to a set of direct
            // father ids, which then seeds the cached dependency info.
            Map<String, Set<String>> fatherMap = new TableDependencyHelper().getAllEntryInfoDirectFatherIds(getEntryInfoMap().values());
            tableDependencyWrapperInfo = TableDependencyWrapperInfo.create(fatherMap);
        }
        return tableDependencyWrapperInfo;
    }

    @Override
    public List<Relation> allCommonRelations() {
        return UpdateCoreService.bundle().common().getAllRelations();
    }
}
