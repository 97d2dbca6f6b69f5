/*
 * Writes table changes into ConfManager. addTable and updateTable both pass the entry info through
 * its driver's store helper first and use the returned entry for all later writes. An add
 * registers the table in its package, saves fields and valid status, then writes the table's
 * relations. An update saves valid status, the table and its fields, may delete the table's
 * relations, and then removes relations in all tables that use fields missing from the new field
 * info. The remaining methods each make one call to a ConfManager store.
 */
package com.solberix.direct.burger.impl.cell.table;

import com.solberix.common.impl.cell.table.TableCellConfSaveProvider;
import com.solberix.common.impl.cell.table.TableModifyExtraInfo;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.conf.exception.ConfigException;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.helper.RelationFieldChecker;

import java.util.List;

public class BaseDirectTableCellConfSaveProvider implements TableCellConfSaveProvider {

    @Override
    public boolean addTable(EntryInfo entryInfo, FieldInfo fieldInfo, List<Relation> relationList, String packageId, TableModifyExtraInfo extraInfo) throws Exception {
        // beforeSave may return a different entry than the one passed in, so every later step uses
        // entryInfoDealt.
        EntryInfo entryInfoDealt = DataSourceDriverFactory.getInstance()
                .getDriver(entryInfo)
                .getEntryInfoStoreHelper()
                .beforeSave(entryInfo);

        // The table and its fields are saved before its relations. A ConfigException thrown here
        // stops the add before any relation is written.
        addTableSetting(entryInfoDealt, fieldInfo, packageId, extraInfo);
        addTableRelations(relationList, entryInfoDealt);
        return true;
    }

    private void addTableSetting(EntryInfo entryInfoDealt, FieldInfo fieldInfo, String packageId, TableModifyExtraInfo extraInfo) throws ConfigException {
        ConfManager.table(entryInfoDealt).addTo(ConfManager.pack(packageId));
        ConfManager.fields().tableFields(fieldInfo).save();
        setValidStatus(entryInfoDealt, extraInfo);
    }

    private void addTableRelations(List<Relation> relationList, EntryInfo entryInfoDealt) {
        // The whole list is handed to this table's relation object, keyed by the prepared entry's
        // id.
        ConfManager.relations().tableRelationsBO(entryInfoDealt.getId()).updateRelation(relationList);
    }

    @Override
    public boolean updateTable(EntryInfo updateEntryInfo, FieldInfo fieldInfo, List<Relation> relations, TableModifyExtraInfo extraInfo) throws Exception {
        EntryInfo entryInfoDealt = DataSourceDriverFactory.getInstance().
                getDriver(updateEntryInfo).
                getEntryInfoStoreHelper().
                beforeSave(updateEntryInfo);

        // Both branches save the table settings. Only an analysis entry with non-null extra info
        // also goes through the relation step; with null extra info the valid status is skipped as
        // well.
        if (null != extraInfo && entryInfoDealt instanceof DefaultAnalysisEntryInfo) {
            updateTableSetting(entryInfoDealt, fieldInfo, extraInfo);
            updateRelations(relations, (DefaultAnalysisEntryInfo) entryInfoDealt);

        } else {
            updateTableSetting(entryInfoDealt, fieldInfo, extraInfo);
        }

        // After every update, relations in all tables that point to fields no longer usable in
        // fieldInfo are removed.
        updateRelationWithFieldAbsent(fieldInfo);
        return true;
    }

    private void updateTableSetting(EntryInfo entryInfoDealt, FieldInfo fieldInfo, TableModifyExtraInfo extraInfo) throws ConfigException {
        // The valid status is written before the table and field updates.
        setValidStatus(entryInfoDealt, extraInfo);

        ConfManager.table(entryInfoDealt).update();
        ConfManager.fields().tableFields(fieldInfo).update();
    }

    private void updateRelations(List<Relation> relations, DefaultAnalysisEntryInfo analysisEntryInfo) {
        // The table's relations are deleted only when the entry is a data analysis; otherwise they
        // are left as they were.
        if (analysisEntryInfo.isDataAnalysis()) {
            ConfManager.relations().tableRelationsBO(analysisEntryInfo.getId()).deleteTableRelations();
        }
    }

    private void updateRelationWithFieldAbsent(FieldInfo fieldInfo) {
        List<Relation> relations = ConfManager.relations().getAllRelations();
        // The checker compares every stored relation against the new field info and returns those
        // that point at fields the field info no longer has.
        List<Relation> absentRelations = new RelationFieldChecker(fieldInfo).getAbsentRelations(relations);
        ConfManager.relations().removeRelations(absentRelations);
    }

    private void setValidStatus(EntryInfo entryInfoDealt, TableModifyExtraInfo extraInfo) {
        // Both the extra info and its status must be non-null; otherwise the stored status stays
        // unchanged.
        if (null != extraInfo && null != extraInfo.getValidStatus()) {
            ConfManager.table(entryInfoDealt.getId()).saveValidStatus(extraInfo.getValidStatus());
        }
    }


    @Override
    public boolean updateTableExtract(DefaultAnalysisEntryInfo analysisEntryInfo, int setExtractDataSetting) {
        // Returns false and writes nothing.
        return false;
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
        return ConfManager.tables().updateMass(updateEntryInfos);
    }

    @Override
    public boolean saveLableInfo(FieldLabelInfo labelInfo) throws Exception {
        return ConfManager.labels().updateTableLabel(labelInfo);
    }

    @Override
    public boolean saveEntryInfoExtraInfo(EntryInfoExtraInfo extraInfo) {
         // Always returns true; a failure shows up only as an exception thrown by the store.
         ConfManager.table(extraInfo.getEntryInfoId()).saveEntryInfoExtraInfo(extraInfo);
         return true;
    }
}
