/*
 * Converts data models to and from row arrays, creates empty typed columns for a list of types,
 * and matches child fields to parent fields by name. getDecorateDataModel wraps a model in
 * FieldTypeDataModel. The wrapper keeps the stored data as it is and, on every read, casts each
 * cell to the type of the field at the same column position. The field list must therefore line up
 * with the columns.
 */
package com.solberix.utils;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.BooleanColumnar;
import com.solberix.impl.data.columnar.DateColumnar;
import com.solberix.impl.data.columnar.DoubleColumnar;
import com.solberix.impl.data.columnar.FloatColumnar;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.LongColumnar;
import com.solberix.impl.data.columnar.StringColumnar;
import com.solberix.impl.data.columnar.TimeColumnar;
import com.solberix.impl.data.columnar.TimestampColumnar;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.impl.datamodel.ObjectDataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for data models.
 */
public final class DataModelUtils {

    private DataModelUtils() {
    }

    public static DataModel empty() {
        return EmptyDataModel.create();
    }

    public static boolean isEmpty(DataModel dataModel) {
        // Null counts as empty, and so does a model that has columns but no rows.
        return dataModel == null || dataModel.getRowSize() == 0;
    }

    /**
     * @return the rows of the model as arrays of values
     */
    public static Object[][] toArray(DataModel dataModel) {
        return toLimitArray(dataModel, Integer.MAX_VALUE);
    }

    /**
     * @return at most the given number of first rows of the model, as arrays of values
     */
    public static Object[][] toLimitArray(DataModel dataModel, int limit) {
        // A negative limit clamps to zero rows, and Integer.MAX_VALUE from toArray takes every
        // row; the model itself must not be null.
        int rows = Math.min(dataModel.getRowSize(), Math.max(0, limit));
        int columns = dataModel.getColumnSize();
        // Each row array gets one slot per column, even when no rows are copied.
        Object[][] data = new Object[rows][columns];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                data[row][column] = dataModel.getObject(row, column);
            }
        }
        return data;
    }

    public static DataModel fromArray(Object[][] data) {
        return new ObjectDataModel(data);
    }

    /**
     * Fills the array with an empty column of each type.
     */
    public static void initData(BaseColumnar[] data, Type[] types) {
        // data must be at least as long as types. Slot i gets the column for types[i], and any
        // slots past types are left as they were.
        for (int i = 0; i < types.length; i++) {
            data[i] = createColumnar(types[i]);
        }
    }

    private static BaseColumnar createColumnar(Type type) {
        switch (type) {
            case Bool:
                return BooleanColumnar.create();
            case Int:
                return IntColumnar.create();
            case Float:
                return FloatColumnar.create();
            case Long:
                return LongColumnar.create();
            case Double:
            // Decimal shares the double column, so such values are held at double precision.
            case Decimal:
                return DoubleColumnar.create();
            case Date:
                return DateColumnar.create();
            case Time:
                return TimeColumnar.create();
            case Timestamp:
                return TimestampColumnar.create();
            case String:
            // String and any type without its own case get a string column.
            default:
                return StringColumnar.create();
        }
    }

    /**
     * @return the child fields, each replaced by the field of the same name among the fields when there is one
     */
    public static List<Field> convertFields(List<Field> childFields, List<Field> fields) {
        // A new list is built that keeps the order and size of childFields.
        List<Field> result = new ArrayList<>();
        for (Field childField : childFields) {
            Field match = childField;
            if (fields != null) {
                // The first field with a matching name wins, so a later duplicate is never used; a
                // null fields list leaves every child field as it is.
                for (Field field : fields) {
                    if (field != null && CompareUtils.isEqual(field.getName(), childField.getName())) {
                        match = field;
                        break;
                    }
                }
            }
            result.add(match);
        }
        return result;
    }

    /**
     * @return the model with the values of each column read as the type of the field of the column
     */
    public static DataModel getDecorateDataModel(DataModel dataModel, List<Field> fields) {
        return new FieldTypeDataModel(dataModel, fields);
    }

    /**
     * Reads the columns of a model as the types of the fields.
     */
    private static final class FieldTypeDataModel implements DataModel {

        private final DataModel dataModel;

        private final List<Field> fields;

        private FieldTypeDataModel(DataModel dataModel, List<Field> fields) {
            this.dataModel = dataModel;
            this.fields = fields;
        }

        private Type typeOf(int column) {
            // With no list, a column past its end or a null field there, there is no type, and
            // getObject returns the raw value unchanged.
            return fields != null && column < fields.size() && fields.get(column) != null ? fields.get(column).getType() : null;
        }

        @Override
        public int getRowSize() {
            return dataModel.getRowSize();
        }

        @Override
        public int getColumnSize() {
            return dataModel.getColumnSize();
        }

        @Override
        public int compareValue(int column, int row1, int row2) {
            // Compares the cast values, so the order follows the field type rather than the stored
            // one.
            return CompareUtils.compare(getObject(row1, column), getObject(row2, column));
        }

        @Override
        public boolean getBoolean(int row, int column) {
            // Every typed getter reads through getObject: the value is first cast to the field
            // type, then converted by CastUtils to the requested Java type.
            return CastUtils.toBoolean(getObject(row, column));
        }

        @Override
        public int getInt(int row, int column) {
            return CastUtils.toInt(getObject(row, column));
        }

        @Override
        public long getLong(int row, int column) {
            return CastUtils.toLong(getObject(row, column));
        }

        @Override
        public float getFloat(int row, int column) {
            return CastUtils.toFloat(getObject(row, column));
        }

        @Override
        public double getDouble(int row, int column) {
            return CastUtils.toDouble(getObject(row, column));
        }

        @Override
        public String getString(int row, int column) {
            return CastUtils.toString(getObject(row, column));
        }

        @Override
        public Date getDate(int row, int column) {
            return CastUtils.toDate(getObject(row, column));
        }

        @Override
        public Time getTime(int row, int column) {
            return CastUtils.toTime(getObject(row, column));
        }

        @Override
        public Timestamp getTimestamp(int row, int column) {
            return CastUtils.toTimestamp(getObject(row, column));
        }

        @Override
        public Object getObject(int row, int column) {
            // The wrapped model is read on every call and nothing is cached, so changes to it show
            // through.
            Object value = dataModel.getObject(row, column);
            Type type = typeOf(column);
            return type == null ? value : CastUtils.cast(value, type);
        }
    }
}
