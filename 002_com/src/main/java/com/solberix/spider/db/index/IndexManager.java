/*
 * Starts indexing work for one satellite of a table. It first collects the column names from the
 * table's index list. It then adds the names of the satellite's sections that have no index yet,
 * together with an entity naming the database, table and satellite. The resulting criteria is run
 * through a new EngineProcedure. When the table declares no index, the method does nothing.
 */
package com.solberix.spider.db.index;

import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.SimpleSatelliteEntity;
import com.solberix.spider.engine.base.EngineProcedure;

import java.util.ArrayList;
import java.util.List;

public class IndexManager {
    public static void rebuildIndex(DB db, String tableName, String satelliteName) {
        ReadableTable readableTable = db.readTable(tableName);
        TableInfo tableInfo = readableTable.getTableInfo();
        // Names are taken in the order of the table's index list, and duplicates are kept.
        List<String> indexedColumnList = new ArrayList<>();
        for (IndexInfo indexInfo : tableInfo.getIndexInfoList()) {
            indexedColumnList.add(indexInfo.getColumnName());
        }
        // A table with no indexed columns needs no work, so no criteria is built.
        if (!indexedColumnList.isEmpty()) {
            IndexCriteria.IndexCriteriaBuilder indexCriteriaBuilder = Builders.index();
            for(String columnName:indexedColumnList){
                indexCriteriaBuilder.addIndexProjection(columnName);
            }
            // Only sections whose hasIndex is false are added, so sections that are already
            // indexed are skipped. If every section is indexed, the criteria is still built and
            // processed with no section names.
            readableTable.getSatellite(satelliteName).getAllSectionList()
                    .stream()
                    .filter(s -> !s.hasIndex())
                    .map(ReadableSection::getName)
                    .forEach(indexCriteriaBuilder::addSectionName);
            // The entity tells the index job which database, table and satellite it targets.
            DSEntity entity = new SimpleSatelliteEntity(db, tableName, satelliteName);
            indexCriteriaBuilder.setEntity(entity);
            new EngineProcedure().process(indexCriteriaBuilder.build());

        }
    }
}
