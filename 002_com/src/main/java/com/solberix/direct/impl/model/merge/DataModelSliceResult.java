/*
 * Copies rows from a result set into one typed columnar store per column, stopping early once a
 * row limit is reached. The constructor first creates empty stores matching the declared types,
 * then appends each row's values column by column. The result reports the row count, whether the
 * limit cut reading short, and the stores themselves.
 */
package com.solberix.direct.impl.model.merge;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.constant.Type;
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

/**
 * Reads rows from a result set into typed columnar storage, stopping at the row limit.
 **/
public class DataModelSliceResult implements DataModelResult {

    private BaseColumnar[] data;
    /**
     * Set only when the loop stops because the limit was hit, not when the result set runs out.
     */
    private boolean isLimit = false;
    private int rowSize;
    private Type[] types;

    /**
     * Reading happens entirely inside this call, so the result set has been advanced by the time
     * it returns.
     */
    public static DataModelSliceResult create(DataModelResultSet rs, int maxRow, Type[] types) {
        return new DataModelSliceResult(rs, maxRow, types);
    }

    private DataModelSliceResult(DataModelResultSet rs, int maxRow, Type[] types) {
        this.types = types;
        int noOfColumn = types.length;
        data = new BaseColumnar[noOfColumn];
        // Must run before the loop: the appends below cast each slot to the columnar class chosen
        // here, and the two switches must agree type by type or the casts fail.
        initData(data, types);
        rowSize = 0;
        while (rs.next()) {
            // Column indexes passed to the result set start at 0 and follow the order of types.
            for (int col = 0; col < noOfColumn; col++) {
                switch (types[col]) {
                    case Bool:
                        ((BooleanColumnar) data[col]).addBoolean(rs.getBoolean(col));
                        break;
                    case String:
                        ((StringColumnar) data[col]).addString(rs.getString(col));
                        break;
                    case Float:
                        ((FloatColumnar) data[col]).addFloat(rs.getFloat(col));
                        break;
                    case Long:
                        ((LongColumnar) data[col]).addLong(rs.getLong(col));
                        break;
                    case Int:
                        ((IntColumnar) data[col]).addInt(rs.getInt(col));
                        break;
                    case Double:
                        ((DoubleColumnar) data[col]).addDouble(rs.getDouble(col));
                        break;
                    case Date:
                        ((DateColumnar) data[col]).addDate(rs.getDate(col));
                        break;
                    case Timestamp:
                        ((TimestampColumnar) data[col]).addTimestamp(rs.getTimestamp(col));
                        break;
                    case Time:
                        ((TimeColumnar) data[col]).addTime(rs.getTime(col));
                        break;
                    // Types without a dedicated store are kept as objects, matching the default in
                    // initData.
                    default:
                        ((ObjectColumnar) data[col]).addObject(rs.getObject(col));
                        break;
                }
            }
            rowSize++;
            // Checked after appending, so maxRow 3 stops after the third row without calling
            // next() again. The flag is therefore set even when exactly three rows existed. A
            // maxRow of 0 or less never matches, because rowSize is already 1 here, so all rows
            // are read.
            if (rowSize == maxRow) {
                isLimit = true;
                break;
            }
        }
    }


    private void initData(BaseColumnar[] data, Type[] types) {
        for (int i = 0; i < types.length; i++) {
            switch (types[i]) {
                case Bool:
                    data[i] = BooleanColumnar.create();
                    break;
                case String:
                    data[i] = StringColumnar.create();
                    break;
                case Float:
                    data[i] = FloatColumnar.create();
                    break;
                case Long:
                    data[i] = LongColumnar.create();
                    break;
                case Int:
                    data[i] = IntColumnar.create();
                    break;
                case Double:
                    data[i] = DoubleColumnar.create();
                    break;
                case Date:
                    data[i] = DateColumnar.create();
                    break;
                case Timestamp:
                    data[i] = TimestampColumnar.create();
                    break;
                case Time:
                    data[i] = TimeColumnar.create();
                    break;
                default:
                    data[i] = ObjectColumnar.create();
                    break;
            }
        }

    }

    @Override
    public int getRowCount() {
        return rowSize;
    }

    @Override
    public boolean isLimitedByMaxRow() {
        return isLimit;
    }

    @Override
    public Type[] getValueTypes() {
        // Returns the array given to create, not a copy.
        return types;
    }

    @Override
    public BaseColumnar[] getColumnarData() {
        // The stores hold exactly getRowCount() values each, since every row appends to every
        // column.
        return data;
    }
}
