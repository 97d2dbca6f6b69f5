/*
 * Intercepts every criteria before an index build and returns a cloned IndexCriteria prepared for
 * it. Preparation first writes the requested index columns into the table meta, adding to or
 * replacing the existing index list unless the criteria asks to retain it. It then drops from the
 * clone any projection whose column has no group data in the compute section stores. Because the
 * meta is written before the removal, columns dropped in the second step still appear in the saved
 * index list.
 */
package com.solberix.spider.index.build;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.BaseFieldsSchemaBuilder;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.index.IndexInfo;
import com.solberix.spider.db.index.IndexInfoImpl;
import com.solberix.spider.db.table.AbstractWriteTable;
import com.solberix.spider.db.table.TableProbeUtils;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.procedure.InterceptProcedure;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.fr.log.FineLoggerFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * 预处理{@code IndexCriteria}：保存表的索引信息，并移除不能建立索引的列。
 */
public class BuildConditionProcedure implements InterceptProcedure<BaseCriteria, BaseCriteria> {

    public BuildConditionProcedure() {
    }

    @Override
    public boolean shouldIntercept(BaseCriteria baseCriteria) {
        // Returns true for every criteria, so process runs for each one it is offered and casts it
        // to IndexCriteria.
        return true;
    }


    private void filterCondition(DB db, List<SectionStore> stores, IndexCriteria indexCriteria) {
        FineLoggerFactory.getLogger().debug("pre-process index criteria" + "handler:{} ", indexCriteria);
        saveIndexInfo(indexCriteria);
        removeInvalidColumn(db, stores, indexCriteria);
    }

    private void saveIndexInfo(IndexCriteria indexCriteria) {
        // RETAIN leaves the table meta untouched; SUPPLEMENT and REPLACE both rebuild TableInfo
        // from the current one and refresh it on the writable table.
        if(!indexCriteria.isRetainIndex()) {
            DSEntity entity = (DSEntity) indexCriteria.getEntity();
            // Meta is written through the entity's own DB, while the column check in process uses
            // the cache DB from ExecuteContext.
            DB db = entity.getDB();
            AbstractWriteTable writableTable = (AbstractWriteTable) db.openWritableTable(indexCriteria
                    .getEntity().getAlias());
            TableInfo tableInfo = writableTable.getTableInfo();
            TableBuilder builder = Builders.table().from(tableInfo);
            StringBuilder sb = new StringBuilder();
            if (indexCriteria.isSupplementIndex()) {
                FineLoggerFactory.getLogger().debug("table:'{}',operation on index meta type is SUPPLEMENT",
                        ((DSEntity)indexCriteria.getEntity()).getTableName(),indexCriteria);
                sb.append("add index columns:[ ");
                for (String columnName : indexCriteria.getIndexProjections()) {
                    // Supplement appends one IndexInfo per projection, with the criteria's index
                    // type, on top of the existing list.
                    builder.addIndexInfo(columnName, indexCriteria.getType());
                    sb.append(columnName).append(" ");
                }
            } else if (indexCriteria.isReplaceIndex()) {
                FineLoggerFactory.getLogger().debug("table:'{}',operation on index meta type is REPLACE",
                        ((DSEntity)indexCriteria.getEntity()).getTableName(),indexCriteria);
                sb.append("replaced by index columns:[");
                List<IndexInfo> indexInfos = new LinkedList<IndexInfo>();
                for (String columnName : indexCriteria.getIndexProjections()) {
                    indexInfos.add(new IndexInfoImpl(columnName, indexCriteria.getType()));
                    sb.append(columnName).append(" ");
                }
                // Replace discards the previous index list entirely; for projections a and b the
                // meta afterwards lists only a and b.
                builder.setIndexInfoList(indexInfos);
            }
            sb.append("]");
            FineLoggerFactory.getLogger().debug("table:{} index info {}",
                    ((DSEntity)indexCriteria.getEntity()).getTableName(),sb);
            // Runs for SUPPLEMENT and REPLACE alike and, when neither flag is set, refreshes the
            // meta with an unchanged copy.
            writableTable.refreshTableInfo(((BaseFieldsSchemaBuilder<TableInfo, ?>) builder).build());
        } else{
            FineLoggerFactory.getLogger().debug("table:'{}',operation on index meta type is RETAIN",
                    ((DSEntity)indexCriteria.getEntity()).getTableName(),indexCriteria);
        }


    }

    private void removeInvalidColumn(DB db, List<SectionStore> stores, IndexCriteria baseCriteria) {
        for (String projectionName : baseCriteria.getIndexProjections()) {
            // hasGroup decides buildability; the log names such columns seq type and says only dic
            // type data can build an index.
            if (!TableProbeUtils.hasGroup(db, stores, projectionName)) {
                FineLoggerFactory.getLogger().debug("Remove index column:" + projectionName + " " +
                        "because " + "the data type of " + "[db:" + db.getDBName() + "," + "table:" + baseCriteria.getEntity().getAlias() + "," + "column:" + projectionName + "] is seq type." +
                        "Only column with dic type data can build index");
                baseCriteria.removeIndexProjection(projectionName);
            }
        }
    }


    @Override
    public BaseCriteria process(BaseCriteria baseCriteria) {
        List<SectionStore> stores = DSEntityFacade.getComputeSectionStores(baseCriteria);
        DB db = ExecuteContext.getCacheDB();
        // Working on a clone keeps the caller's criteria unchanged while projections are removed.
        IndexCriteria indexCriteria = ((IndexCriteria) baseCriteria).clone();
        filterCondition(db, stores, indexCriteria);
        return indexCriteria;
    }

}
