/*
 * Supplies a ColReadService for a relation field that has no data. The reader's type comes from
 * the field's column in the table reached through the field's expand info. Every other method
 * describes a column with no rows and no groups: detail getters return null sentinels, and group
 * lookup by index throws.
 */
package com.solberix.spider.compute.join.relation;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.spider.db.column.ColumnInfo;

import java.io.IOException;

/**
 * 用于relation中有字段丢失，没有数据时创建ref column
 */
class RelationEmptyColCreator {
    /**
     * 用于relation中有字段丢失，没有数据时创建ref column
     * @param tableField {@link RelationTableMeta.TableField}
     * @return {@link EmptyColReadService}
     */
    static ColReadService createEmptyColReadService(RelationTableMeta.TableField tableField) {
        return new EmptyColReadService(tableField);
    }

    /**
     * Only the type is real state; every other answer is a constant.
     */
    static class EmptyColReadService implements ColReadService {
        private Type type;
        EmptyColReadService(RelationTableMeta.TableField tableField) {
            init(tableField);
        }

        private void init(RelationTableMeta.TableField tableField) {
            String fieldName = tableField.getFieldName();
            // Looks the column up once, at construction; getType returns the cached type.
            ColumnInfo column = tableField.getExpandInfo().getTable().getTableInfo().getColumn(fieldName);
            this.type  = column.getType();
        }

        @Override
        public int getGroupIndexByRow(int row) {
            // There are no groups or rows, so every row maps to group 0 and the group count is 0.
            return 0;
        }

        @Override
        public int groupSize() {
            return 0;
        }

        @Override
        public Object getDetailValue(int row) {
            return null;
        }

        @Override
        public boolean getBoolDetailValue(int row) {
            return false;
        }

        @Override
        public int getIntDetailValue(int row) {
            // Detail getters return the Constants.Null sentinel of each type, matching
            // isDetailValueNull always returning true; getDetailValue returns plain null.
            return Constants.Null.INT;
        }

        @Override
        public float getFloatDetailValue(int row) {
            return Constants.Null.FLOAT;
        }

        @Override
        public long getLongDetailValue(int row) {
            return Constants.Null.LONG;
        }

        @Override
        public double getDoubleDetailValue(int row) {
            return Constants.Null.DOUBLE;
        }

        @Override
        public boolean isDetailValueNull(int row) {
            return true;
        }

        @Override
        public Object getGroupValue(int groupIndex) {
            // The group value is Constants.Null.OBJECT, while the typed group getters return 0 or
            // false.
            return Constants.Null.OBJECT;
        }

        @Override
        public boolean getBoolGroupValue(int groupIndex) {
            return false;
        }

        @Override
        public int getIntGroupValue(int groupIndex) {
            return 0;
        }

        @Override
        public float getFloatGroupValue(int groupIndex) {
            return 0;
        }

        @Override
        public long getLongGroupValue(int groupIndex) {
            return 0;
        }

        @Override
        public double getDoubleGroupValue(int groupIndex) {
            return 0;
        }

        @Override
        public GroupValueIndex getGVIByIndex(int groupIndex) {
            // hasGVI and hasGroup return false, so group value indexes are never expected here.
            throw new UnsupportedOperationException("this is seq reader:" + this.getClass().getName() + " can't read group value index");
        }

        @Override
        public int getRowCount() {
            return 0;
        }

        @Override
        public boolean hasGroup() {
            return false;
        }

        @Override
        public void close() throws IOException {

        }

        @Override
        public Type getType() {
            return this.type;
        }

        @Override
        public boolean hasGVI() {
            return false;
        }

        @Override
        public int compare(int row1, int row2) {
            // All rows compare as equal, since every value is null.
            return 0;
        }
    }
}
