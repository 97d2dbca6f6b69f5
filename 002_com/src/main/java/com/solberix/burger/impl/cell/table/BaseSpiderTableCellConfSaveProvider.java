/*
 * Saves table-cell changes through ConfManager. Adding or updating a table first passes the entry
 * through its driver's store helper beforeSave. The result then goes to ConfManager with a
 * TableModifyContext holding fields, relations and, for analysis entries given extra info, the
 * extract setting and whether extraction actually happens. Extract setting 2 means extract, 3
 * defers to IntelligentExtractJudge, and every other value means no extraction. The remaining
 * operations each forward to a single ConfManager call.
 */
package com.solberix.burger.impl.cell.table;

import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.impl.cell.table.IntelligentExtractJudge;
import com.solberix.common.impl.cell.table.TableCellConfSaveProvider;
import com.solberix.common.impl.cell.table.TableModifyExtraInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableModifyContext;
import com.solberix.utils.CompareUtils;

import java.util.List;

public class BaseSpiderTableCellConfSaveProvider implements TableCellConfSaveProvider {

    @Override
    public boolean addTable(EntryInfo entryInfo, FieldInfo fieldInfo, List<Relation> relationList, String packageId, TableModifyExtraInfo extraInfo) throws Exception {
        // The entry returned by beforeSave, not the input, is the one stored and added to the
        // package.
        EntryInfo entryInfoDealt = DataSourceDriverFactory.getInstance().getDriver(entryInfo)
                .getEntryInfoStoreHelper().beforeSave(entryInfo);
        return ConfManager.table(entryInfoDealt)
                .addTo(ConfManager.pack(packageId), createTableModifyContext(entryInfoDealt, fieldInfo, relationList, extraInfo));
    }

    /**
     * Field info and relations are always set. The analysis flags are set only when extra info is
     * given and the processed entry is a DefaultAnalysisEntryInfo, so all other entries keep the
     * context's defaults.
     */
    private TableModifyContext createTableModifyContext(EntryInfo entryInfoDealt, FieldInfo fieldInfo, List<Relation> relationList, TableModifyExtraInfo extraInfo) {
        TableModifyContext tableModifyContext = new TableModifyContext();
        tableModifyContext.setFieldInfo(fieldInfo);
        tableModifyContext.setRelationList(relationList);
        if (null != extraInfo) {
            if (entryInfoDealt instanceof DefaultAnalysisEntryInfo) {
                tableModifyContext.setAnalysis(true);
                tableModifyContext.setExtractDataSetting(extraInfo.getExtractDataSetting());
                // For example, setting 2 gives true, setting 1 gives false, and setting 3 asks
                // IntelligentExtractJudge about this entry.
                boolean actualExtract = isActualExtract(extraInfo.getExtractDataSetting(),
                        (DefaultAnalysisEntryInfo) entryInfoDealt);
                tableModifyContext.setActualExtract(actualExtract);
            }
        }
        return tableModifyContext;
    }

    @Override
    public boolean updateTable(EntryInfo updateEntryInfo, FieldInfo fieldInfo, List<Relation> relations,
                               TableModifyExtraInfo extraInfo) throws Exception {
        // Same preprocessing as addTable, but the stored table is updated in place instead of
        // being added to a package.
        EntryInfo entryInfoDealt = DataSourceDriverFactory.getInstance().getDriver(updateEntryInfo).getEntryInfoStoreHelper().beforeSave(updateEntryInfo);
        return ConfManager.table(entryInfoDealt).update(createTableModifyContext(entryInfoDealt, fieldInfo, relations, extraInfo));
    }

    /**
     * 更新表抽取信息
     */
    private boolean updateExtract(EntryInfo entryInfoDealt, int extractDataSetting) throws ConfigException {
        // The cast requires an analysis entry. The stored extract flag is written only when it
        // differs from the computed one, while the raw setting is always written.
        boolean actualExtract = isActualExtract(extractDataSetting, (DefaultAnalysisEntryInfo) entryInfoDealt);
        if (ConfManager.table(entryInfoDealt.getId()).isExtractData() != actualExtract) {
            ConfManager.table(entryInfoDealt).setExtractData(actualExtract);
        }
        ConfManager.table(entryInfoDealt).setExtractDataSetting(extractDataSetting);
        return actualExtract;
    }

    private boolean isActualExtract(int extractDataSetting, DefaultAnalysisEntryInfo analysisEntryInfo) {
        boolean actualExtract;
        if (CompareUtils.isEqual(extractDataSetting, 3)) {
            //智能抽取
            actualExtract = IntelligentExtractJudge.intelligentExtract(analysisEntryInfo);
        } else {
            //设置为2时抽取，其余不抽取
            actualExtract = CompareUtils.isEqual(extractDataSetting, 2);
        }
        return actualExtract;
    }

    @Override
    public boolean updateTableExtract(DefaultAnalysisEntryInfo analysisEntryInfo, int setExtractDataSetting) throws Exception {
        // Returns true whenever updateExtract does not throw. The computed extract flag is not
        // passed back to the caller.
        updateExtract(analysisEntryInfo, setExtractDataSetting);
        return true;
    }

    @Override
    public boolean removeTable(String entryInfoId) throws Exception {
        return ConfManager.deleteTable(entryInfoId);
    }

    @Override
    public boolean renameTable(String entryId, String newTableName) throws Exception {
        return ConfManager.table(entryId).rename(newTableName);
    }

    @Override
    public boolean updateFieldTransferNameOfTable(EntryInfo newEntryInfo) throws Exception {
        return ConfManager.table(newEntryInfo).updateFieldTransferNameOfTable();
    }

    @Override
    public boolean updateEntryInfos(List<EntryInfo> updateEntryInfos) throws Exception {
        // All entries are written in one bulk ConfManager call.
        return ConfManager.tables().updateMass(updateEntryInfos);
    }

    @Override
    public boolean saveLableInfo(FieldLabelInfo labelInfo) throws Exception {
        return ConfManager.labels().updateTableLabel(labelInfo);
    }

    @Override
    public boolean saveEntryInfoExtraInfo(EntryInfoExtraInfo extraInfo) {
        // Always returns true. Since the method declares no exceptions, any failure would have to
        // surface as an unchecked exception.
        ConfManager.table(extraInfo.getEntryInfoId()).saveEntryInfoExtraInfo(extraInfo);
        return true;
    }

}
