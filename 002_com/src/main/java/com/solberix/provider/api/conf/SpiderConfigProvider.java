/*
 * Contract for reading analysis configuration by table name and user: the tables and packages a
 * user may see, aliases, permitted fields, row-permission conditions and expand tables, entity
 * building, and detail or grouped queries returned as row lists.
 */
package com.solberix.provider.api.conf;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.exception.FineEngineException;
import com.solberix.provider.api.bean.PackageInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SpiderConfigProvider {

    List<String> getAllTables(String userId);

    List<PackageInfo> getAllPackages(String userId);

    PackageInfo getPackageInfoByTableName(String tableName) throws FineEngineException;

    Map<String, String> getFieldAliasMap(String tableName);

    String getTableAlias(String tableName);

    String getEntityAlias(String tableName);

    Field[] getFields(String tableName, String userId) throws FineEngineException;

    List<Condition> getAuthCondition(String userId, Set<String> tableNames, Entity entity);

    Set<String> getExpandTables(String userId, Set<String> tableNames);

    /**
     * The outer list holds rows; each inner list holds that row's cell values in column order.
     */
    List<List<Object>> queryDetail(BaseCriteria baseCriteria);

    List<List<Object>> queryGroup(BaseCriteria baseCriteria);

    Entity getEntity(String tableName, String userId);

    List<String> getTablesInPackage(String userId, String packageId);
}
