/*
 * The write side of an engine's table configuration. Each method stores one change and returns a
 * boolean, and all of them except saveEntryInfoExtraInfo may throw any checked exception. Tables
 * are written with their field info and relations, and extra data travels in TableModifyExtraInfo.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.List;

/**
 * Stores changes of tables in the configuration of one engine.
 */
public interface TableCellConfSaveProvider {

    /**
     * The new table is stored with its fields and relations under packageId; extraInfo carries the
     * valid status and the extract setting.
     */
    boolean addTable(EntryInfo entryInfo, FieldInfo fieldInfo, List<Relation> relationList, String packageId, TableModifyExtraInfo extraInfo) throws Exception;

    boolean updateTable(EntryInfo updateEntryInfo, FieldInfo fieldInfo, List<Relation> relations, TableModifyExtraInfo extraInfo) throws Exception;

    /**
     * The batch form: several entries are updated in one call.
     */
    boolean updateEntryInfos(List<EntryInfo> updateEntryInfos) throws Exception;

    boolean updateFieldTransferNameOfTable(EntryInfo newEntryInfo) throws Exception;

    /**
     * The int setting matches the one held by TableModifyExtraInfo; its values are not defined
     * here.
     */
    boolean updateTableExtract(DefaultAnalysisEntryInfo analysisEntryInfo, int setExtractDataSetting) throws Exception;

    boolean removeTable(String entryInfoId) throws Exception;

    boolean renameTable(String entryId, String newTableName) throws Exception;

    boolean saveLableInfo(FieldLabelInfo labelInfo) throws Exception;

    boolean saveEntryInfoExtraInfo(EntryInfoExtraInfo extraInfo);
}
