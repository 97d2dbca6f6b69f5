/*
 * Lazily expands each input row into one copy per combination of the custom groups its grouped
 * columns fall into, replacing each grouped value with a group name and retyping that column as
 * string. next pulls a source row only after the previous row's copies are used up.
 * prepareExtendCustomCol then fetches each column's group list and multiplies the copy count.
 * extendCustomCol builds each copy from per-column cursors, which adjustCursor advances like an
 * odometer with the last sorted column changing fastest. The copy count, cursors and group lists
 * are shared state rebuilt for every source row.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.impl.operator.group.CustomGroupColumnInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.catalyst.expressions.GenericRowWithSchema;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class AddCustomGroupExtendRowIterator implements Iterator<Row>, Serializable {
    private Iterator<Row> iterator;
    private Row rowVal;
    private Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupColumnInfo;

    /**
     * Column positions in ascending order; entry i of this list pairs with customCursor[i] and
     * customGroups.get(i).
     */
    private List<Integer> sortedCustomGroupFieldIndexes;
    //记录实际当前行应该扩展的行数
    private int actualRowCount = 1;
    //一维记录当前行字段的自定义分组，二维记录字段下的自定义组
    private List<List<String>> customGroups;

    //记录当前遍历字段自定义分组的index
    private int[] customCursor;

    public AddCustomGroupExtendRowIterator(Map<Integer, CustomGroupColumnInfo> fieldIndex2CustomGroupColumnInfo, Iterator<Row> iterator) {
        this.iterator = iterator;
        this.fieldIndex2CustomGroupColumnInfo = fieldIndex2CustomGroupColumnInfo;
        this.customGroups = new ArrayList<>(fieldIndex2CustomGroupColumnInfo.size());
        init();
    }

    private void init() {
        customCursor = new int[fieldIndex2CustomGroupColumnInfo.size()];
        sortedCustomGroupFieldIndexes = new ArrayList<>(fieldIndex2CustomGroupColumnInfo.keySet());
        Collections.sort(sortedCustomGroupFieldIndexes);
    }

    /**
     * True while copies of the current row remain (count above 1) or the source still has rows.
     */
    public boolean hasNext() {
        return actualRowCount > 1 || iterator.hasNext();
    }

    public Row next() {
        // A count of 1 means the current row's last copy was returned, or no row has been read
        // yet, so the next source row is fetched; otherwise one more copy is produced. Example: a
        // count of 6 gives the fetching call plus five more calls, six rows in all.
        if (actualRowCount == 1) {
            rowVal = iterator.next();
            prepareExtendCustomCol();
        } else {
            actualRowCount--;
        }
        return extendCustomCol();
    }

    public void clear() {
        Arrays.fill(customCursor, 0);
        customGroups.clear();
    }

    private void prepareExtendCustomCol() {
        // The count is not reset here; it is already 1 whenever this runs, so the product below
        // starts from 1.
        clear();
        for (Integer fieldIndex : sortedCustomGroupFieldIndexes) {
            // Each group in the returned list leads to separate copies of the row.
            List<String> belongToGroups = fieldIndex2CustomGroupColumnInfo.get(fieldIndex).getCustomGroupColumn().getBelongToGroups(rowVal.get(fieldIndex));
            // The copy count is the product of the group list sizes, an empty list counting as 1.
            // For example, sizes 2 and 3 give 6 rows.
            actualRowCount *= Math.max(1, belongToGroups.size());
            customGroups.add(belongToGroups);
        }
    }

    private Row extendCustomCol() {
        // With no grouped columns the source row is returned as is and the count stays 1, so rows
        // pass through one for one.
        if (fieldIndex2CustomGroupColumnInfo.isEmpty()) {
            return rowVal;
        }
        // New arrays are built for every copy, so the copies share no array.
        Object[] replaceValues = new Object[rowVal.length()];
        StructField[] structFields = new StructField[rowVal.length()];
        fillValues(replaceValues, structFields);
        //对于有自定义分组的字段，遍历赋值结果。
        fillExtendCustomColValues(replaceValues, structFields);
        return new GenericRowWithSchema(replaceValues, (new StructType(structFields)));
    }

    private void fillValues(Object[] values, StructField[] structFields) {
        for (int i = 0; i < rowVal.length(); i++) {
            values[i] = rowVal.get(i);
            structFields[i] = rowVal.schema().fields()[i];
        }
    }

    private void fillExtendCustomColValues(final Object[] replaceValues, final StructField[] structFields) {
        for (int i = 0; i < sortedCustomGroupFieldIndexes.size(); i++) {
            int colIndex = sortedCustomGroupFieldIndexes.get(i);
            int cursor = customCursor[i];
            List<String> customGroup = customGroups.get(i);
            // An empty group list leaves the original value and type in place; the copy count
            // treats it as 1.
            if(customGroup.size()>0){
                String groupName = customGroup.get(cursor);
                updateRow(replaceValues, structFields, colIndex, groupName);
            }
            // Every cursor is bumped here; adjustCursor then undoes every bump except the ones
            // that should advance.
            customCursor[i]++;
        }
        adjustCursor();
    }

    private void updateRow(Object[] values, StructField[] structFields, int fieldIndex, Object replaceValue) {
        StructField[] fields = rowVal.schema().fields();
        // Positions at or beyond the row length are skipped, leaving that value unchanged.
        if (fieldIndex < rowVal.length()) {
            values[fieldIndex] = replaceValue;
            // The column becomes string-typed because it now holds a group name; its name,
            // nullability and metadata are kept.
            DataType dataType = DataTypes.StringType;
            structFields[fieldIndex] = new StructField(fields[fieldIndex].name(), dataType, fields[fieldIndex].nullable(), fields[fieldIndex].metadata());
        }
    }

    //当cursor大于对应Group.size时，cursor置为0，同时上一级别的cursor自增1
    private void adjustCursor() {
        // Walking back from the last column: if a cursor is still in range, the bump to the column
        // before it is undone; if it ran past its list, it is reset to 0 and the earlier column
        // keeps its bump as a carry. Example with sizes 2 and 3: after [0,0] the bump gives [1,1],
        // column 1 is in range so column 0 drops back, giving [0,1]; after [0,2] the bump gives
        // [1,3], column 1 resets and column 0 keeps 1, giving [1,0].
        for (int i = sortedCustomGroupFieldIndexes.size() - 1; i >= 0; i--) {
            if (customCursor[i] <= customGroups.get(i).size() - 1) {
                if (i > 0) {
                    customCursor[i - 1] = customCursor[i - 1] - 1;
                }
            } else {
                customCursor[i] = 0;
            }
        }
    }
}
