/*
 * Maps between stored table entries and business table objects for data source drivers. A table's
 * escape map is rebuilt by copying the saved entry's map from ConfManager, overlaying the entry's
 * current map, and then updating it from the business table. When an entry is built from a table,
 * the id is created first, the shared properties and escape map follow, and the update time is
 * stamped last. The reverse direction fills a business table from an entry's alias, creator,
 * times, transfer name and stored comment.
 */
package com.solberix.spider.common.impl.datasource;

import com.solberix.common.api.helper.TransferNameHelper;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.helper.TableIdCreator;
import com.solberix.common.impl.helper.field.FineFieldConstructHandler;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public abstract class AbstractDriverFoundationAdapter {
    /**
     * 更新经过转义的字段名
     */
    public static Map<String, String> updateEscapeMap(FineBusinessTable fineTable, EntryInfo entryInfo) {
        // On key clashes the current entry wins. Example: saved {a→x} and current {a→y, b→z} merge
        // to {a→y, b→z}.
        Map<String, String> newMap = getInitialMap(entryInfo);
        return TransferNameHelper.updateEscapeMap(newMap, entryInfo.getId(), fineTable);
    }

    private static Map<String, String> getInitialMap(EntryInfo entryInfo) {
        // The saved map is copied, so the putAll below cannot alter the stored entry's map.
        Map<String, String> oldMap = getEscapeMapFromOldEntryInfo(entryInfo.getId());
        Map<String, String> currentMap = entryInfo.getEscapeMap();
        if (CollectionUtils.isNotEmptyMap(currentMap)) {
            oldMap.putAll(currentMap);
        }
        return oldMap;
    }

    /**
     * 取已保存的旧EntryInfo的逃逸字段副本，没有时返回空Map
     */
    private static Map<String, String> getEscapeMapFromOldEntryInfo(String tableId) {
        // A null id, or no saved entry or map, starts the merge from an empty map.
        if (null != tableId) {
            Optional<EntryInfo> oldEntryInfo = ConfManager.table(tableId).getEntryInfo();
            if (oldEntryInfo.isPresent()) {
                Map<String, String> escapeMap = oldEntryInfo.get().getEscapeMap();
                if (null != escapeMap) {
                    return new HashMap<>(escapeMap);
                }
            }
        }
        return new HashMap<>();
    }

    /**
     * 更新所有EntryInfo的共同属性
     */
    protected EntryInfo updateEntryInfoCommonProperties(EntryInfo entryInfo, FineBusinessTable fineTable) {
        entryInfo.setName(fineTable.getName());
        entryInfo.setCreatorName(fineTable.getCreateByWithId());
        entryInfo.setConfigUpdateTime(fineTable.getLastUpdateTime());
        entryInfo.setConfigCreatedTime(fineTable.getInitTime());
        entryInfo.setEscapeMap(updateEscapeMap(fineTable, entryInfo));
        return entryInfo;
    }

    /**
     * 生成Id
     */
    protected EntryInfo createEntryId(EntryInfo entryInfo, FineBusinessTable fineTable) {
        entryInfo.setId(TableIdCreator.getInstance().createTableId(fineTable.getName()));
        return entryInfo;
    }

    /**
     * 更新configUpdateTime
     */
    protected EntryInfo updateConfigUpdateTime(EntryInfo entryInfo) {
        entryInfo.setConfigUpdateTime(System.currentTimeMillis());
        return entryInfo;
    }

    /**
     * 根据fineTable的信息，更新EntryInfo的属性
     */
    protected EntryInfo updateEntryinfoProperties(EntryInfo entryInfo, FineBusinessTable fineTable) {
        // If either argument is null, the entry is returned untouched, and that includes a null
        // entry.
        if (null != entryInfo && null != fineTable) {
            // The id must be set first, because the escape-map merge looks up the saved entry and
            // keys the map by this id.
            createEntryId(entryInfo, fineTable);
            updateEntryInfoCommonProperties(entryInfo, fineTable);
            // Runs last so that it overwrites the update time copied from the table with the
            // current time.
            updateConfigUpdateTime(entryInfo);
        }
        return entryInfo;
    }

    /**
     * 根据EntryInfo更新FineTable的共有属性
     */
    protected FineBusinessTable updateCommonProperties(FineBusinessTable fineTable, EntryInfo entryInfo) {
        // Both the id and the name come from the entry's alias.
        fineTable.setId(entryInfo.getAlias());
        fineTable.setName(entryInfo.getAlias());
        fineTable.setCreateByWithId(entryInfo.getCreatorName());
        fineTable.setInitTime(entryInfo.getConfigCreatedTime());
        fineTable.setLastUpdateTime(entryInfo.getConfigUpdateTime());
        fineTable.setTransferName(TransferNameUtils.getTransferName(entryInfo));
        // Every table filled here gets engine type 2.
        fineTable.setEngineType(2);
        setExtraInfo(fineTable, entryInfo);
        return fineTable;
    }

    private void setExtraInfo(FineBusinessTable fineTable, EntryInfo entryInfo) {
        EntryInfoExtraInfo extraInfo = ConfManager.table(entryInfo).getEntryInfoExtraInfo();
        // With no extra info stored, the table's existing comment is kept.
        if (extraInfo == null) {
            return;
        }
        fineTable.setComment(extraInfo.getComment());
    }

    protected AbstractFineTable updateFields(AbstractFineTable fineTable, EntryInfo entryInfo, FieldInfo fieldInfo) {
        // Replaces the whole field list with one translated from the entry and field info.
        fineTable.setFields(FineFieldConstructHandler.translateFields(entryInfo, fieldInfo));
        return fineTable;
    }
}
