/*
 * Builds DataModel instances either from columnar arrays or from row arrays. The three-argument
 * buildColumnarDataModel turns row data into one typed columnar per entry of types, and swaps each
 * null for that type's marker from Constants.Null; boolean columns instead reject null. The
 * Result-based path and the row-based path can both pass their columns through
 * CompressUtil.compress with the same types before ColumnarDataModel.create wraps them.
 * buildObjectDataModel skips any conversion and wraps the rows directly in an ObjectDataModel.
 */
package com.solberix.direct.utils;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.data.compress.CompressUtil;
import com.solberix.api.model.DataModel;
import com.solberix.api.result.Result;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.impl.data.columnar.BooleanColumnar;
import com.solberix.impl.data.columnar.DateColumnar;
import com.solberix.impl.data.columnar.DoubleColumnar;
import com.solberix.impl.data.columnar.FloatColumnar;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.LongColumnar;
import com.solberix.impl.data.columnar.ObjectColumnar;
import com.solberix.impl.data.columnar.StringColumnar;
import com.solberix.impl.data.columnar.TimeColumnar;
import com.solberix.impl.data.columnar.TimestampColumnar;
import com.solberix.impl.datamodel.ColumnarDataModel;
import com.solberix.impl.datamodel.ObjectDataModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class DataModelBuilder {

    /**
     * 根据Result生成结果集ColumnarDataModel
     */
    public static DataModel buildColumnarDataModelByResult(Result result, Type[] types, boolean useCompress) {
        // The types array is only read when compression is on; otherwise the columns from
        // getColumnarData are wrapped as returned.
        BaseColumnar[] columnars;
        if (!useCompress) {
            columnars = result.getColumnarData();
        } else {
            // Compression receives types aligned with the columns, so types[i] must describe
            // columnar i of the result.
            columnars = CompressUtil.compress(result.getColumnarData(), types);
        }
        return buildColumnarDataModel(columnars);
    }

    /**
     * 生成空的ColumnarDataModel
     */
    public static DataModel buildEmptyDataModel() {
        // An empty model is a ColumnarDataModel created from null columns, the same value the
        // row-based builder returns for null data.
        return buildColumnarDataModel(null);
    }

    /**
     * 根据列式数据结构生成 ColumnarDataModel
     */
    public static DataModel buildColumnarDataModel(BaseColumnar[] columnars) {
        return ColumnarDataModel.create(columnars);
    }

    /**
     * Column i of every row is read as types[i], so each row needs at least types.length entries
     * or an ArrayIndexOutOfBoundsException is thrown. The data is walked once per column. Example:
     * rows {{"a", 1}, {null, null}} with types {String, Int} give a StringColumnar of "a" and the
     * string null marker, and an IntColumnar of 1 and the int null marker.
     */
    public static DataModel buildColumnarDataModel(Object[][] data, Type[] types, boolean useCompress) {
        // Null data returns an empty model whatever types and useCompress are. A zero-row array
        // instead yields one empty columnar per type, and types must then be non-null.
        if (data == null) {
            return ColumnarDataModel.create(null);
        }
        // 按列转换行数据, null 用各类型的空值标记代替
        BaseColumnar[] columnars = new BaseColumnar[types.length];
        for (int i = 0; i < types.length; i++) {
            switch (types[i]) {
                case String:
                    StringColumnar stringColumnar = StringColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            stringColumnar.addString(Constants.Null.STRING);
                        } else {
                            stringColumnar.addString((String) row[i]);
                        }
                    }
                    columnars[i] = stringColumnar;
                    break;
                case Double:
                    DoubleColumnar doubleColumnar = DoubleColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            doubleColumnar.addDouble(Constants.Null.DOUBLE);
                        } else {
                            // The cast needs an actual Double; an Integer or Float stored in a
                            // Double column throws ClassCastException rather than being widened,
                            // and the same holds for every typed case.
                            doubleColumnar.addDouble((Double) row[i]);
                        }
                    }
                    columnars[i] = doubleColumnar;
                    break;
                case Long:
                    LongColumnar longColumnar = LongColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            longColumnar.addLong(Constants.Null.LONG);
                        } else {
                            longColumnar.addLong((Long) row[i]);
                        }
                    }
                    columnars[i] = longColumnar;
                    break;
                case Float:
                    FloatColumnar floatColumnar = FloatColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            floatColumnar.addFloat(Constants.Null.FLOAT);
                        } else {
                            floatColumnar.addFloat((Float) row[i]);
                        }
                    }
                    columnars[i] = floatColumnar;
                    break;
                case Int:
                    IntColumnar intColumnar = IntColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            intColumnar.addInt(Constants.Null.INT);
                        } else {
                            intColumnar.addInt((Integer) row[i]);
                        }
                    }
                    columnars[i] = intColumnar;
                    break;
                case Bool:
                    BooleanColumnar booleanColumnar = BooleanColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            // Boolean columns have no null marker, so one null anywhere in the
                            // column aborts the whole build and no partial model is returned.
                            throw new IllegalArgumentEngineException("boolean has no null value");
                        } else {
                            booleanColumnar.addBoolean((Boolean) row[i]);
                        }
                    }
                    columnars[i] = booleanColumnar;
                    break;
                case Date:
                    DateColumnar dateColumnar = DateColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            dateColumnar.addDate(Constants.Null.DATE);
                        } else {
                            // Values must be java.sql.Date instances; a plain java.util.Date fails
                            // the cast.
                            dateColumnar.addDate((Date) row[i]);
                        }
                    }
                    columnars[i] = dateColumnar;
                    break;
                case Time:
                    TimeColumnar timeColumnar = TimeColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            timeColumnar.addTime(Constants.Null.TIME);
                        } else {
                            timeColumnar.addTime((Time) row[i]);
                        }
                    }
                    columnars[i] = timeColumnar;
                    break;
                case Timestamp:
                    TimestampColumnar timestampColumnar = TimestampColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            timestampColumnar.addTimestamp(Constants.Null.TIMESTAMP);
                        } else {
                            timestampColumnar.addTimestamp((Timestamp) row[i]);
                        }
                    }
                    columnars[i] = timestampColumnar;
                    break;
                // Every type not matched above is stored uncast in an ObjectColumnar, with
                // Constants.Null.OBJECT standing for null.
                default:
                    ObjectColumnar objectColumnar = ObjectColumnar.create();
                    for (Object[] row : data) {
                        if (row[i] == null) {
                            objectColumnar.addObject(Constants.Null.OBJECT);
                        } else {
                            objectColumnar.addObject(row[i]);
                        }
                    }
                    columnars[i] = objectColumnar;
                    break;
            }
        }

        // Same optional compression step as the Result-based builder, applied after all columns
        // are filled.
        BaseColumnar[] objectColumnars;
        if (!useCompress) {
            objectColumnars = columnars;
        } else {
            objectColumnars = CompressUtil.compress(columnars, types);
        }
        return buildColumnarDataModel(objectColumnars);
    }

    /**
     * 根据行数据生成ObjectDataModel
     */
    public static DataModel buildObjectDataModel(Object[][] data) {
        // Rows are handed over as given, with no null substitution or type check.
        return new ObjectDataModel(data);
    }
}
