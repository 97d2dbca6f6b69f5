/*
 * Concatenates the rows of several data models into one columnar model, column by column in the
 * order given by `types`. It reads column `col` of every model with the getter matching
 * `types[col]`, so each model must have that many columns with matching types. Rows are appended
 * model by model in array order. Boolean, string, date, time and timestamp columns pass through
 * `CompressUtil`, while int, float, long and double columns are kept as built. Example: models of
 * 2 and 3 rows give 5 rows, the first 2 from `dataModels[0]`.
 */
package com.solberix.direct.impl.direct.hyper.procedure.multi;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.data.compress.CompressUtil;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVoidVisitor;
import com.solberix.impl.data.columnar.BooleanColumnar;
import com.solberix.impl.data.columnar.DateColumnar;
import com.solberix.impl.data.columnar.DoubleColumnar;
import com.solberix.impl.data.columnar.FloatColumnar;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.LongColumnar;
import com.solberix.impl.data.columnar.StringColumnar;
import com.solberix.impl.data.columnar.TimeColumnar;
import com.solberix.impl.data.columnar.TimestampColumnar;
import com.solberix.impl.datamodel.ColumnarDataModel;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public class UnionAllAndCompressFunction implements BiFunction<Type[], DataModel[], DataModel> {

    @Override
    public DataModel apply(Type[] types, DataModel[] dataModels) {
        // Both arrays must be non-empty; otherwise the method fails with an
        // `IllegalArgumentException` rather than returning an empty model.
        if (!EmptyUtils.isEmpty(dataModels) && !EmptyUtils.isEmpty(types)) {
            final List<BaseColumnar> columnarList = new ArrayList<>();
            for (int col = 0; col < types.length; col++) {
                final Type type = types[col];
                // The loop variable is copied into an effectively final local so that the
                // anonymous visitor can read it.
                final int finalCol = col;
                // Exactly one `visit` method runs per column, and each appends one column, so
                // `columnarList` keeps the same order and length as `types`.
                type.acceptVoid(new TypeVoidVisitor() {
                    @Override
                    public void visitBool() {
                        BooleanColumnar columnar = BooleanColumnar.create();
                        for (DataModel dataModel : dataModels) {
                            for (int row = 0; row < dataModel.getRowSize(); row++) {
                                columnar.addBoolean(dataModel.getBoolean(row, finalCol));
                            }
                        }
                        // The boolean column is replaced by its compressed form before it is
                        // stored.
                        columnarList.add(CompressUtil.compressBoolean(columnar));
                    }

                    @Override
                    public void visitInt() {
                        IntColumnar columnar = IntColumnar.create();
                        for (DataModel dataModel : dataModels) {
                            for (int row = 0; row < dataModel.getRowSize(); row++) {
                                columnar.addInt(dataModel.getInt(row, finalCol));
                            }
                        }
                        // Numeric columns are added without compression.
                        columnarList.add(columnar);
                    }

                    @Override
                    public void visitFloat() {
                        FloatColumnar columnar = FloatColumnar.create();
                        for (DataModel dataModel : dataModels) {
                            for (int row = 0; row < dataModel.getRowSize(); row++) {
                                columnar.addFloat(dataModel.getFloat(row, finalCol));
                            }
                        }
                        columnarList.add(columnar);
                    }

                    @Override
                    public void visitLong() {
                        LongColumnar columnar = LongColumnar.create();
                        for (DataModel dataModel : dataModels) {
                            for (int row = 0; row < dataModel.getRowSize(); row++) {
                                columnar.addLong(dataModel.getLong(row, finalCol));
                            }
                        }
                        columnarList.add(columnar);
                    }

                    @Override
                    public void visitDouble() {
                        DoubleColumnar columnar = DoubleColumnar.create();
                        for (DataModel dataModel : dataModels) {
                            for (int row = 0; row < dataModel.getRowSize(); row++) {
                                columnar.addDouble(dataModel.getDouble(row, finalCol));
                            }
                        }
                        columnarList.add(columnar);
                    }

                    @Override
                    public void visitString() {
                        StringColumnar columnar = StringColumnar.create();
                        for (DataModel dataModel : dataModels) {
                            for (int row = 0; row < dataModel.getRowSize(); row++) {
                                columnar.addString(dataModel.getString(row, finalCol));
                            }
                        }
                        // String columns are compressed after every row has been appended, since
                        // compression works on the finished column.
                        columnarList.add(CompressUtil.compressString(columnar));
                    }

                    @Override
                    public void visitDate() {
                        DateColumnar columnar = DateColumnar.create();
                        for (DataModel dataModel : dataModels) {
                            for (int row = 0; row < dataModel.getRowSize(); row++) {
                                columnar.addDate(dataModel.getDate(row, finalCol));
                            }
                        }
                        // Date columns have their own compressor.
                        columnarList.add(CompressUtil.compressDate(columnar));
                    }

                    @Override
                    public void visitTime() {
                        TimeColumnar columnar = TimeColumnar.create();
                        for (DataModel dataModel : dataModels) {
                            for (int row = 0; row < dataModel.getRowSize(); row++) {
                                columnar.addTime(dataModel.getTime(row, finalCol));
                            }
                        }
                        columnarList.add(CompressUtil.compressTime(columnar));
                    }

                    @Override
                    public void visitTimestamp() {
                        TimestampColumnar columnar = TimestampColumnar.create();
                        for (DataModel dataModel : dataModels) {
                            for (int row = 0; row < dataModel.getRowSize(); row++) {
                                columnar.addTimestamp(dataModel.getTimestamp(row, finalCol));
                            }
                        }
                        // Timestamp columns are compressed with the same `compressTime` call used
                        // for time columns.
                        columnarList.add(CompressUtil.compressTime(columnar));
                    }
                });
            }
            // The result has one column per entry of `types` and a row count equal to the sum of
            // the input row counts.
            return ColumnarDataModel.create(columnarList.toArray(new BaseColumnar[0]));

        } else {
            throw new IllegalArgumentException();
        }
    }
}
