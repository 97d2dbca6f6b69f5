/*
 * Prepares index build requests by probing a table's stored sections. hasGroup checks whether a
 * column is dictionary-encoded in every section of a satellite. choseBuildColumn adds only such
 * columns to the builder, and choseAllColumn adds every column without probing.
 */
package com.solberix.spider.db.table;

import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.struct.SimpleDSEntity;
import com.solberix.spider.direct.struct.SimpleSatelliteEntity;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class TableProbeUtils {


    /**
     * Returns false at the first section where the column is missing (index -1) or not
     * dictionary-encoded. An empty section list returns true, since no section contradicts it.
     */
    public static boolean hasGroup(DB db, List<SectionStore> sectionStores, String projectionName) {
        for (SectionStore sectionStore : sectionStores) {
            ReadableSection section = db.getReadableSection(sectionStore);
            int columnIndex = section.getSatelliteMeta().getColumnIndex(projectionName);
            if (columnIndex != -1) {
                if (!section.getColumnMeta(columnIndex).getProtocol().isDictionary()) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public static IndexCriteria.IndexCriteriaBuilder choseBuildColumn(DB db, TableInfo tableInfo, String satelliteName) {
        ReadableTable table = db.readTable(tableInfo.getTableName());
        // Sections are taken from the named satellite, although the builder's entity names only
        // the table.
        List<SectionStore> sectionStores = table.getSatellite(satelliteName).getAllSectionStore();
        IndexCriteria.IndexCriteriaBuilder builder = new IndexCriteria.IndexCriteriaBuilder()
                .setEntity(new SimpleDSEntity(db, tableInfo.getTableName()));
        for (ColumnInfo columnInfo : tableInfo.getColumnList()) {
            // Any failure while probing one column is logged and that column is skipped, so the
            // remaining columns are still considered.
            try {
                // For example, a column stored with a dictionary in two sections but not in a
                // third is skipped with an info log.
                if (!hasGroup(db, sectionStores, columnInfo.getName())) {
                    FineLoggerFactory.getLogger().info("db {}, table {} ,field {} protocol is not dic type,no needs to build bitmap "
                            , db.getDBName(), tableInfo.getTableName(), columnInfo.getName());
                    continue;
                }
                builder.addIndexProjection(columnInfo.getName());
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().warn("prepare bitmap build,db " + db.getDBName() + ", table "
                        + tableInfo.getTableName() + " ,field " + columnInfo.getName() + " occur a exception", e);
            }

        }
        return builder;
    }

    public static IndexCriteria.IndexCriteriaBuilder choseAllColumn(DB db, TableInfo tableInfo, String satelliteName) {
        // This builder's entity also names the satellite, unlike the one in choseBuildColumn.
        IndexCriteria.IndexCriteriaBuilder builder = new IndexCriteria.IndexCriteriaBuilder().setEntity(new SimpleSatelliteEntity(db, tableInfo.getTableName(), satelliteName));
        for (ColumnInfo columnInfo : tableInfo.getColumnList()) {
            builder.addIndexProjection(columnInfo.getName());
            FineLoggerFactory.getLogger().debug("db {}, table {} ,field {} add into index criteriahandler builder ", db.getDBName(), tableInfo.getTableName(), columnInfo.getName());
        }
        return builder;
    }
}
