/*
 * Gives the authority code read access to one side of the configuration: packages, tables and
 * fields looked up by id or name, the relation config, the field origins of a table, the row
 * values a user may see and the extenders that rewrite row filters. Lookups that may miss return
 * Optional. Table ids and names convert both ways through getTableName and getTableId.
 */
package com.solberix.common.api.authority;

import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.filter.adapter.FilterExtender;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.exception.FineEngineException;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The configuration the row and column authority is worked out on: tables, fields, packages and
 * relations, seen from one side of the configuration (common or analysis).
 */
public interface AuthConfigProvider {

    Optional<PackageInfo> getPackageByEntryId(String entryInfoId);

    List<PackageInfo> getPackages();

    Optional<EntryInfo> getEntryInfo(String entryInfoId);

    Optional<EntryInfo> getEntryInfoByName(String name);

    Optional<FieldInfo> getFieldInfo(String entryInfoId);

    RelationConfigWrapper getRelationConfig();

    /**
     * Passing the same createContext for every table of a build lets its cache of origins already
     * worked out be reused instead of rebuilt.
     */
    FieldBunchesInfo getFieldBunchesInfo(EntryInfo entryInfo, BunchInfoCreateContext createContext);

    /**
     * For each field of the table, the values of the rows that belong to the user.
     */
    Map<String, List<Object>> getRowValueByUserAuthority(String fineTableId, UserAuthority user) throws FineEngineException;

    /**
     * Extenders that rewrite the row filters of a table; may be null.
     */
    List<FilterExtender> getFilterExtenders();

    String getTableName(String tableId);

    String getTableId(String tableName);
}
