/*
 * Declares the configuration service registered under the name CONFIG_SERVICE, giving access to
 * tables, packages, fields, entities, user authority filters and detail or grouped queries
 * described by a criteria object.
 */
package com.solberix.spider.dashboard.api.service;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.exception.FineEngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.List;
import java.util.Set;

public interface SpiderConfigService extends SpiderService {

    /**
     * Fixed name returned by the default getName().
     */
    String NAME = "CONFIG_SERVICE";

    @Override
    default String getName() {
        return NAME;
    }

    List<EntryInfo> getAllTables(String packageId);

    List<PackageInfo> getAllPackages(String groupId);

    EntryInfo getTable(String tableId);

    FieldInfo getFields(String tableId, String fieldId) throws FineEngineException;

    EngineFilter getAuthFilter(String userId, Set<String> targetTableIds);

    Set<String> getExpandTables(String userId, Set<String> targetTableIds);

    List<List<Object>> queryDetail(BaseCriteria criteria);

    List<List<Object>> queryGroup(BaseCriteria criteria);

    Entity getEntity(String tableId, String fieldId);


    @Override
    default boolean isServiceSerializeObject(Object object) {
        // Returns true only for instances of the six listed types, including subclasses; any other
        // object, or null, gives false.
        return object instanceof Entity ||
                object instanceof Filter ||
                object instanceof EntryInfo ||
                object instanceof BaseCriteria ||
                object instanceof FieldInfo ||
                object instanceof PackageInfo;
    }
}
