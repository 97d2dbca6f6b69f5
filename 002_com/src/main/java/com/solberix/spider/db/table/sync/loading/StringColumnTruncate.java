/*
 * Shortens over-long values in the String-typed columns of a row, in place, to a length limit read
 * once from client configuration. The constructor finds the String column positions up front, so
 * truncate(row) visits only those.
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.base.list.IntList;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;

import java.util.List;

public class StringColumnTruncate {
    private static final int COLUMN_LONG_TEXT = ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_COLUMN_LONG_TEXT);
    private boolean allPrimitive = false;
    private int[] stringIndexes;

    public StringColumnTruncate(List<Type> columnTypes) {
        init(columnTypes);
    }

    private void init(List<Type> columnTypes) {
        IntList stringIndexes = new IntList();
        for (int i = 0; i < columnTypes.size(); i++) {
            if (columnTypes.get(i) == Type.String) {
                stringIndexes.add(i);
            }
        }
        // With no String columns, stringIndexes stays null and allPrimitive makes truncate(row)
        // return at once.
        if (stringIndexes.size() == 0) {
            this.allPrimitive = true;
        } else {
            this.stringIndexes = stringIndexes.toArray();
        }
    }

    public void truncate(Object[] row) {
        if (allPrimitive) {
            return;
        }
        for (int stringIndex : stringIndexes) {
            truncate(row, stringIndex);
        }
    }

    /**
     * Nulls are skipped. A longer value becomes its first limit characters as a String; with a
     * limit of 4, "abcdef" becomes "abcd". Shorter values keep their original object.
     */
    public void truncate(Object[] row, int index) {
        if (row[index] == null) {
            return;
        }
        String str = row[index].toString();
        if (str.length() > COLUMN_LONG_TEXT) {
            row[index] = str.substring(0, COLUMN_LONG_TEXT);
        }
    }
}
