/*
 * Declares a driver contract that builds an entry from a business table, with translations, and
 * lists the relations of an extracted database table.
 */
package com.solberix.common.api.datasource.database;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.List;

public interface DatabaseEntryInfoCreatorDriver {
    EntryInfo createEntryInfoWithTranslations(FineBusinessTable table);

    List<Relation> getDataBaseTableRelations(String extractTableName, DatabaseEntryInfo databaseEntryInfo);
}
