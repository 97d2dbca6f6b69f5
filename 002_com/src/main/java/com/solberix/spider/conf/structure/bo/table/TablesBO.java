package com.solberix.spider.conf.structure.bo.table;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.id.IdNameTranslator;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Lookup and bulk operations over tables. Name and id lookups return Optional when nothing
 * matches, while getTableBOByName returns a TableBO directly. getAllTableBO and the entry info
 * maps cover tables that are not in packages, and each has a ForAnalysis variant for the edit
 * state. getEntryInfoMap is keyed by table id.
 */
public interface TablesBO {
    /**
     * 当前表实例化入口
     *
     * @param tableId : table id
     */
    TableBO table(String tableId);

    /**
     * 根据表Id获取表的特征名
     *
     * @param tableId
     * @return the transfer name of table
     */
    String getTableTransferName(String tableId);

    /**
     * 依靠name来获取表
     *
     * @param tableName
     */
    Optional<TableBO> tableOfName(String tableName);

    /**
     * 表实例化
     *
     * @param entryInfo
     */
    TableBO table(EntryInfo entryInfo);

    /**
     * 获取所有不在包中的表的基本信息
     * get all tables bo
     */
    List<TableBO> getAllTableBO();

    /**
     * 批量更新表的基本信息
     *
     * @param entryInfoList: 待更新的表基本信息集合
     * @throws ConfigException
     */
    boolean updateMass(List<EntryInfo> entryInfoList) throws ConfigException;


    /**
     * 批量更新表的基本信息，编辑态
     *
     * @param entryInfoList
     * @throws ConfigException
     */
    boolean updateMassForAnalysis(List<EntryInfo> entryInfoList) throws ConfigException;

    /**
     * 获取所有不再包中的表的，基本信息，编辑态。
     *
     * @return retrieve all table info that is not in packages, consider analysis table
     */
    List<TableBO> getAllTableBOForAnalysis();

    /**
     * 获取不在包中的表的配置近况集
     * get all tables entry info map(tableId->entry info)
     */
    Map<String, EntryInfo> getEntryInfoMap();

    /**
     * 获取表的特征名集合
     * get all table transfer name list
     */
    Map<String, String> getTableTransferNameMap();

    /**
     * 获取所有表的基本信息式样，编辑态
     *
     * @return retrieve all table info that is not in packages, consider analysis table
     */
    Map<String, EntryInfo> getEntryInfoMapForAnalysis();

    /**
     * 根据表的名字获得表的id
     *
     * @param tableName : table's name
     */
    Optional<String> getTableIdByTableName(String tableName);

    /**
     * 根据表的id获得表的名字
     *
     * @param tableId : table's id
     */
    Optional<String> getTableNameByTableId(String tableId);

    /**
     * 获取idname转换器
     */
    IdNameTranslator getIdNameTranslator();


    /**
     * 根据表的名字获得TableBO对象
     *
     * @param tableName : table's name
     */
    TableBO getTableBOByName(String tableName);

    /**
     * 获取所有不抽取的表的id集合
     */
    Set<String> getAllUnExtractIds();

    /**
     * @return 获取所有表的id
     */
    Set<String> getAllTableIds();


}
