package com.solberix.spider.conf.structure.config.session;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table entries keyed by entry id; refresh reloads them.
 */
public interface EntryInfoSession {
    /**
     * 将tableInfo存入session中
     *
     * @param entryInfo
     */
    void save(EntryInfo entryInfo);

    /**
     * 更新表对象，主要用于字段映射信息的更新
     *
     * @param entryInfo
     */
    void update(EntryInfo entryInfo);

    /**
     * 删除表
     *
     * @param entryInfo
     */
    void delete(EntryInfo entryInfo);

    /**
     * Removes by id alone, for callers that have no EntryInfo object.
     */
    void delete(String entryId);

    /**
     * 批量删除表
     *
     * @param entryIdCollection
     */
    void deleteAll(Collection<String> entryIdCollection);

    /**
     * 批量保存表
     *
     * @param entryInfoListList
     */
    void saveAll(List<EntryInfo> entryInfoListList);

    /**
     * 是否包含相应的ID
     *
     * @param entryId
     * @return
     */
    boolean containsEntry(String entryId);

    /**
     * 根据ID获取表信息
     *
     * @param tableInfoId
     * @return
     */
    EntryInfo find(String tableInfoId);

    /**
     * Looks up by name rather than id; this interface does not declare names unique.
     */
    EntryInfo findByName(String tableName);

    /**
     * 获取全部的表信息Map key:id,value:TableInfo
     *
     * @return
     */
    Map<String, EntryInfo> getAll();

    /**
     * 获取所有表ID的列表
     *
     * @return
     */
    Set<String> getAllIds();

    /**
     * 调用刷新方式，用于更新列表
     */
    void refresh();
}
