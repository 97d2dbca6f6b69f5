/*
 * Registry of all tables. It resolves a TableBO by id, by name or by EntryInfo, and maps ids to
 * names and transfer names. updateMass writes a batch of entry infos, while updateMassForAnalysis
 * records the analysis copy separately.
 */
package com.solberix.direct.conf.structure.bo.table;

import com.solberix.direct.conf.exception.ConfigException;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * 缓存所有Table相关的数据，所有对Table进行的相关操作都通过Table下面具体的配置项进行（如Field/Path），最后，更新Table这个聚合根
 * 1、从数据库获取完整连接，通过BasicBusinessTable构造各种具体的配置项
 * 2、执行表的增删改过程中来完成配置
 * 3、更新数据库对应表配置项
 */
public interface TablesBO {


    TableBO table(String tableId);

    String getTableTransferName(String tableId);

    /**
     * An Optional lookup by name, unlike getTableBOByName below, which returns a TableBO directly,
     * so callers must choose how a missing name is handled.
     */
    Optional<TableBO> tableOfName(String tableName);

    TableBO table(EntryInfo entryInfo);

    List<TableBO> getAllTableBO();

    boolean updateMass(List<EntryInfo> entryInfoList) throws ConfigException;

    /**
     * 记录一个用于分析时的entry info，只需要记录编辑过的数据库还有选择库的编辑
     */
    boolean updateMassForAnalysis(List<EntryInfo> entryInfoList) throws ConfigException;

    List<TableBO> getAllTableBOForAnalysis();

    Map<String, EntryInfo> getEntryInfoMap();

    Map<String, String> getTableTransferNameMap();

    Map<String, EntryInfo> getEntryInfoMapForAnalysis();

    Optional<String> getTableIdByTableName(String tableName);

    Optional<String> getTableNameByTableId(String tableId);

    IdNameTranslator getIdNameTranslator();

    TableBO getTableBOByName(String tableName);

    /**
     * @return 获取未开启extraData所有分析表id，不包含已有配置的分析表
     */
    Set<String> getAllUnExtractIds();
    /**
     * @return 获取所有的表id
     */
    Set<String> getAllTableIds();
}
