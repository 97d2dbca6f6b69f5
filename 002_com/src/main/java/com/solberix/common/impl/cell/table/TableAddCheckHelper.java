/*
 * Validates a batch of tables before they are added. The list must be non-empty, and each table
 * needs a non-empty name that is unique within the batch and among existing tables. A table with
 * no creator gets userId. The first failure throws at once, so tables checked before it may
 * already have had their creator filled in.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.common.api.cell.IdentityCells;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.exception.conf.table.FineTableDuplicateException;
import com.solberix.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks tables before they are added: each needs a name no other table has, and a table without
 * a creator gets the user who adds it.
 */
public class TableAddCheckHelper {

    private final String userId;

    public TableAddCheckHelper(String userId) {
        this.userId = userId;
    }

    public void tableAddCheck(List<FineBusinessTable> tables) throws FineEngineException {
        Set<String> names = new HashSet<>();
        // The set is built before this check, but an empty or null list still fails before any
        // table is touched.
        if (tables == null || tables.isEmpty()) {
            throw new FineTableAbsentException("add tables is empty!");
        }
        for (FineBusinessTable table : tables) {
            if (table == null || StringUtils.isEmpty(table.getName())) {
                throw new FineUnsupportException("unsupport empty string");
            }
            // names.add returns false for a name already seen in this batch, so with two tables
            // named a the second one fails, and the existing-name lookup is skipped.
            if (!names.add(table.getName()) || IdentityCells.isTableNameExist(table.getName())) {
                throw new FineTableDuplicateException("tableName : " + table.getName() + " is duplicate!");
            }
            // An empty creator is replaced with the adding user's id; a creator that is already
            // set is kept.
            if (StringUtils.isEmpty(table.getCreateByWithId())) {
                table.setCreateByWithId(userId);
            }
        }
    }
}
