/*
 * Builds an `EntryInfo`, with translations, from a business table, and lists the relations of a
 * database table within a named schema.
 */
package com.solberix.direct.common.api.datasource.database;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.List;

public interface DatabaseEntryInfoCreatorDriver {
    EntryInfo createEntryInfoWithTranslations(FineBusinessTable fineBusinessTable);

    List<Relation> getDataBaseTableRelations(String schema, DatabaseEntryInfo entryInfo);

}
