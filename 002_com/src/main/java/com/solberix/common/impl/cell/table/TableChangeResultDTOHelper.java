/*
 * Static builders for the results of adding and changing tables. createAddResult makes the result
 * for one added table and counts its shown names from the escape map. collectTableAddResultDTO
 * merges the per-table results of a batch into one, adding up counts and joining the lists.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.common.api.vo.table.DBTableAddInfo;
import com.solberix.common.api.vo.table.TableAddInfo;
import com.solberix.common.api.vo.table.TableAddResultDTO;
import com.solberix.common.api.vo.table.TableAddResultInfo;
import com.solberix.common.api.vo.table.TableChangeDTO;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the results of adding and changing tables.
 */
public class TableChangeResultDTOHelper {

    /**
     * Static methods only; this class is never instantiated.
     */
    private TableChangeResultDTOHelper() {
    }

    /**
     * The add result of one table: the name it was asked under, the name it got, where it came
     * from, and how many shown names and relations were set for it.
     */
    public static TableAddResultDTO createAddResult(String tableName, EntryInfo entryInfo, int relationsCount) {
        TableAddInfo addInfo = null;
        // Only database tables get a source, made of data source and table name; every other kind
        // of table gets a null addInfo.
        if (entryInfo instanceof DatabaseEntryInfo) {
            DatabaseEntryInfo databaseEntryInfo = (DatabaseEntryInfo) entryInfo;
            addInfo = new DBTableAddInfo(databaseEntryInfo.getDataSourceName(), databaseEntryInfo.getDbTableName());
        }
        TableAddResultDTO result = new TableAddResultDTO();
        // entryInfo must not be null, since its alias is read here; true is passed for every info
        // built by this method.
        result.getAddInfos().add(new TableAddResultInfo(tableName, entryInfo.getAlias(), true, addInfo));
        int fieldTransCount = 0;
        int tableTransCount = 0;
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        // A null escape map leaves both counts at zero.
        if (escapeMap != null) {
            for (String key : escapeMap.keySet()) {
                // A key equal to the table id is the table's own shown name, and every other key
                // is a field. With id t1 and keys t1, f1 and f2, the table count is 1 and the
                // field count is 2.
                if (entryInfo.getId() != null && entryInfo.getId().equals(key)) {
                    tableTransCount++;
                } else {
                    fieldTransCount++;
                }
            }
        }
        result.setTableTransCount(tableTransCount);
        result.setFieldTransCount(fieldTransCount);
        result.setRelationsCount(relationsCount);
        return result;
    }

    /**
     * One result for several tables: a success when every table succeeded, with the changes and
     * the add results of all of them.
     */
    public static TableChangeResultDTO collectTableAddResultDTO(List<TableChangeResultDTO> results) {
        TableChangeResultDTO collected = new TableChangeResultDTO();
        // Starts true, so an empty or null list counts as success; one failed result makes it
        // false for good through &=.
        boolean success = true;
        TableAddResultDTO addResult = new TableAddResultDTO();
        List<TableChangeDTO> changes = new ArrayList<>();
        // A LinkedHashSet lists a name updated by several tables once, in first-seen order.
        Set<String> updated = new LinkedHashSet<>();
        if (results != null) {
            for (TableChangeResultDTO result : results) {
                // Null results are skipped and do not affect success.
                if (result == null) {
                    continue;
                }
                success &= result.isSuccess();
                if (result.getTableChangeDTOs() != null) {
                    changes.addAll(result.getTableChangeDTOs());
                }
                if (result.getTableNamesUpdated() != null) {
                    updated.addAll(result.getTableNamesUpdated());
                }
                TableAddResultDTO one = result.getTableAddResult();
                if (one != null) {
                    // Info lists are joined in input order, and counts are summed: two results
                    // with 2 and 3 relations give 5.
                    addResult.getAddInfos().addAll(one.getAddInfos());
                    addResult.setTableTransCount(addResult.getTableTransCount() + one.getTableTransCount());
                    addResult.setFieldTransCount(addResult.getFieldTransCount() + one.getFieldTransCount());
                    addResult.setRelationsCount(addResult.getRelationsCount() + one.getRelationsCount());
                }
            }
        }
        collected.setSuccess(success);
        collected.setTableChangeDTOs(changes);
        collected.setTableNamesUpdated(updated);
        // An add result is always set, and it is empty when no input carried one.
        collected.setTableAddResult(addResult);
        return collected;
    }
}
