/*
 * Holds chart data by column: a list of field descriptors and a matching list of value columns,
 * where column i belongs to field i. Lookups by id scan the fields in order and compare ids with
 * ComparatorUtils.equals, and the first match wins. A miss gives -1, an empty list or a new Field
 * rather than null. addCol keeps the two lists aligned, and the distinct-value, min/max and
 * row-limit helpers all read columns through getColById or colData. The row count comes from the
 * first column, so all columns are expected to have the same length.
 */
package com.solberix.dashboard.api.bean.chart.data;

import com.solberix.dashboard.api.bean.chart.style.Field;
import com.fr.base.Utils;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.stable.ArrayUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultDataModel implements VanDataModelProvider {
    /**
     * Caps how many distinct values getColSet collects for one column: the loop stops as soon as
     * the set holds 10000 entries, and any later values are dropped.
     */
    public static final int MAX_DIMENSION_COUNT = 10000;

    private List<Field> fields = new ArrayList<Field>();
    private List<List<Object>> colData = new ArrayList<List<Object>>();

    public DefaultDataModel() {
    }

    /**
     * Keeps the given lists themselves, so the caller must pass fields and columns of equal length
     * in the same order, and later changes through either list show up here.
     */
    public DefaultDataModel(List<Field> captions, List<List<Object>> data) {
        this.fields = captions;
        this.colData = data;
    }

    @Override
    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    @Override
    public List<List<Object>> getColData() {
        return colData;
    }

    public void setColData(List<List<Object>> colData) {
        this.colData = colData;
    }

    @JsonIgnore
    @Override
    public String[] getColIds() {
        List<String> colIds = new ArrayList<String>();
        for (Field field : this.fields) {
            colIds.add(field.getId());
        }

        return colIds.toArray(new String[colIds.size()]);
    }

    @Override
    public Field getField(int column) {
        // Follows the List.get contract, so a column outside 0 to getColCount()-1 throws
        // IndexOutOfBoundsException.
        return this.fields.get(column);
    }

    @Override
    public Field getField(String fieldId) {
        for (Field field : fields) {
            if (ComparatorUtils.equals(fieldId, field.getId())) {
                return field;
            }
        }

        // An unknown id yields a new empty Field instead of null, so a null check cannot tell a
        // miss from a match.
        return new Field();
    }

    @Override
    public boolean contains(String fieldId) {
        for (int i = 0, len = this.fields.size(); i < len; i++) {
            if (ComparatorUtils.equals(this.fields.get(i).getId(), fieldId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean contains(Field field) {
        return indexOfField(field) != -1;
    }

    @Override
    public int indexOfField(Field field) {
        // Matches by id only, so a different Field object with the same id counts as present; with
        // duplicate ids the lowest index is returned.
        for (int i = 0, len = this.fields.size(); i < len; i++) {
            if (ComparatorUtils.equals(this.fields.get(i).getId(), field.getId())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getRowCount() {
        // Reads the length of the first column; with no columns the count is 0, and the lengths of
        // the other columns are not checked.
        return this.colData.size() > 0 ? this.colData.get(0).size() : 0;
    }

    @Override
    public int getColCount() {
        return this.fields.size();
    }

    @Override
    public Map<String, Object> rowObject(int row) {
        Map<String, Object> rowData = new HashMap<String, Object>();
        // Builds an id-to-value map for one row from element row of each column; with duplicate
        // field ids the later column's value overwrites the earlier one in the HashMap.
        for (int i = 0, col = this.fields.size(); i < col; i++) {
            Field field = this.fields.get(i);
            rowData.put(field.getId(), this.colData.get(i).get(row));
        }

        return rowData;
    }

    @Override
    @JsonIgnore
    public List<Field> getMeasureFields() {
        List<Field> measures = new ArrayList<Field>();
        for (Field field : this.getFields()) {
            if (field.isMeasure()) {
                measures.add(field);
            }
        }

        return measures;
    }

    @Override
    public boolean isMeasure(String index) {
        // The argument is compared with field ids, not positions; an unknown id returns false.
        for (int i = 0, len = this.fields.size(); i < len; i++) {
            if (ComparatorUtils.equals(this.fields.get(i).getId(), index)) {
                return this.fields.get(i).isMeasure();
            }
        }

        return false;
    }

    @Override
    public void addCol(Field field, List<Object> col) {
        // Replacing at the found index, or appending to both lists, keeps field i paired with
        // column i; a replaced field also gets its column replaced.
        int index = indexOfField(field);
        if (index == -1) {
            this.fields.add(field);
            this.colData.add(col);
        } else {
            this.fields.set(index, field);
            this.colData.set(index, col);
        }
    }

    @Override
    public List<Object> getColById(String id) {
        // Finds the id's position in getColIds; an unknown id gives -1, which getCol turns into an
        // empty list.
        return getCol(ArrayUtils.indexOf(getColIds(), id));
    }

    @Override
    public List<Object> getCol(int index) {
        if (index == -1) {
            return new ArrayList<Object>();
        }

        return this.colData.get(index);
    }

    @Override
    public String[] ordinal(String dId) {
        // LinkedHashSet keeps values in the order they first appear, so a column [b, a, b] gives
        // [b, a]; getColSet(String) uses a HashSet and promises no order.
        Set<String> col = new LinkedHashSet<String>();

        return getColSet(dId, col);
    }

    @Override
    public String[] getColSet(String id) {
        Set<String> col = new HashSet<String>();

        return getColSet(id, col);
    }

    /**
     * Fills the given set with the string form of each value, so the set passed in decides the
     * ordering, and the MAX_DIMENSION_COUNT cap applies.
     */
    public String[] getColSet(String id, Set<String> col) {
        for (Object obj : getColById(id)) {
            col.add(Utils.objectToString(obj));

            if (col.size() >= DefaultDataModel.MAX_DIMENSION_COUNT) {
                break;
            }
        }

        return col.toArray(new String[col.size()]);
    }

    @Override
    public int getColSetLen(String dId) {
        Set<String> col = new HashSet<String>();
        // Unlike getColSet, counts every distinct value without the MAX_DIMENSION_COUNT cap, so
        // the result can be larger than the length of getColSet's array.
        for (Object obj : getColById(dId)) {
            col.add(Utils.objectToString(obj));
        }

        return col.size();
    }

    @Override
    public double[] minMax(String fieldId) {
        // Starts min at the largest double and max at its negative, so the first value counted
        // replaces both.
        double min = Double.MAX_VALUE, max = -min;
        boolean isEmpty = true;
        for (Object obj : getColById(fieldId)) {
            // Entries equal to "-" are skipped, and every other value goes through
            // GeneralUtils.objectToNumber; for example, [3, "-", 7] gives {3, 7}.
            if (ComparatorUtils.equals(obj, "-")) {
                continue;
            }

            isEmpty = false;
            double value = GeneralUtils.objectToNumber(obj).doubleValue();
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        // A column with no usable values, including the empty list returned for an unknown id,
        // falls back to the range 0 to 100.
        if (isEmpty) {
            min = 0;
            max = 100;
        }

        return new double[]{min, max};
    }

    @Override
    public Field getFieldByGroupId(String groupId) {
        for (Field field : fields) {
            if (ComparatorUtils.equals(groupId, field.getGroupId())) {
                return field;
            }
        }

        // As in getField, a miss returns a new empty Field rather than null.
        return new Field();
    }

    @Override
    public void limitRowCount(int limitCount) {
        int currentRowCount = this.getRowCount();
        // A negative limit, or a limit at or above the row count, leaves the data unchanged; a
        // limit of 0 empties every column.
        if (currentRowCount <= limitCount || limitCount < 0) {
            return;
        }
        for (int i = 0, len = this.colData.size(); i < len; i++) {
            List<Object> col = this.colData.get(i);
            // subList gives a view of the original column, and that view is stored in its place;
            // for example, 50 rows with a limit of 20 keep elements 0 to 19 of each column.
            col = col.subList(0, limitCount);
            this.colData.set(i, col);
        }
    }
}
