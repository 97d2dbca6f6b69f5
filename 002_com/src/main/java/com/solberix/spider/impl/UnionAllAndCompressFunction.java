/*
 * Concatenates the rows of several DataModels into one ArraySpiderDataModel, column by column.
 * types[col] chooses the typed columnar and the getter for each column. Every row of every model
 * is appended in array order. Bool, string, date, time and timestamp columns are then passed
 * through CompressUtils.dicCompress, while int, float, long and double columns are kept as built.
 * The result has types.length columns, and its row count is the sum of the input row counts.
 */
package com.solberix.spider.impl;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVoidVisitor;
import com.solberix.spider.common.compress.CompressUtils;
import com.solberix.spider.common.struct.columnar.BoolColumnar;
import com.solberix.spider.common.struct.columnar.DateColumnar;
import com.solberix.spider.common.struct.columnar.DoubleColumnar;
import com.solberix.spider.common.struct.columnar.FloatColumnar;
import com.solberix.spider.common.struct.columnar.IntColumnar;
import com.solberix.spider.common.struct.columnar.LongColumnar;
import com.solberix.spider.common.struct.columnar.StringColumnar;
import com.solberix.spider.common.struct.columnar.TimeColumnar;
import com.solberix.spider.common.struct.columnar.TimestampColumnar;
import com.solberix.spider.model.ArraySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public class UnionAllAndCompressFunction implements BiFunction<Type[], DataModel[], SpiderDataModel> {
    @Override
    public SpiderDataModel apply(Type[] types, DataModel[] dataModels) {
        // A null or empty array of either kind raises an IllegalArgumentException with no message.
        // Nothing checks that each model has types.length columns or that the column types match.
        if (EmptyUtils.isEmpty(dataModels) || EmptyUtils.isEmpty(types)) throw new IllegalArgumentException();
        // Each visit method shown adds exactly one columnar, so list index i holds column i.
        List<Columnar> columnarList = new ArrayList<>();
        for (int col = 0; col < types.length; col++) {
            Type type = types[col];
            // This effectively-final copy of col is required so that the anonymous visitor can
            // capture it.
            int finalCol = col;
            type.acceptVoid(new TypeVoidVisitor() {
                @Override
                public void visitBool() {
                    BoolColumnar columnar = BoolColumnar.empty();
                    // Rows are appended model after model. For example, models with 3 and 2 rows
                    // give result rows 0–2 from the first model and rows 3–4 from the second.
                    for (DataModel dataModel : dataModels) {
                        for (int row = 0; row < dataModel.getRowSize(); row++) {
                            columnar.addBool(dataModel.getBoolean(row, finalCol));
                        }
                    }
                    // Bool columns are dictionary-compressed once all rows are in, so the
                    // compression sees the whole combined column.
                    columnarList.add(CompressUtils.dicCompress(columnar));
                }

                @Override
                public void visitInt() {
                    IntColumnar columnar = IntColumnar.empty();
                    for (DataModel dataModel : dataModels) {
                        for (int row = 0; row < dataModel.getRowSize(); row++) {
                            columnar.addInt(dataModel.getInt(row, finalCol));
                        }
                    }
                    // Numeric columns (int here, and float, long and double below) are stored
                    // uncompressed.
                    columnarList.add(columnar);
                }

                @Override
                public void visitFloat() {
                    FloatColumnar columnar = FloatColumnar.empty();
                    for (DataModel dataModel : dataModels) {
                        for (int row = 0; row < dataModel.getRowSize(); row++) {
                            columnar.addFloat(dataModel.getFloat(row, finalCol));
                        }
                    }
                    columnarList.add(columnar);
                }

                @Override
                public void visitLong() {
                    LongColumnar columnar = LongColumnar.empty();
                    for (DataModel dataModel : dataModels) {
                        for (int row = 0; row < dataModel.getRowSize(); row++) {
                            columnar.addLong(dataModel.getLong(row, finalCol));
                        }
                    }
                    columnarList.add(columnar);
                }

                @Override
                public void visitDouble() {
                    DoubleColumnar columnar = DoubleColumnar.empty();
                    for (DataModel dataModel : dataModels) {
                        for (int row = 0; row < dataModel.getRowSize(); row++) {
                            columnar.addDouble(dataModel.getDouble(row, finalCol));
                        }
                    }
                    columnarList.add(columnar);
                }

                @Override
                public void visitString() {
                    StringColumnar columnar = StringColumnar.empty();
                    for (DataModel dataModel : dataModels) {
                        for (int row = 0; row < dataModel.getRowSize(); row++) {
                            columnar.addString(dataModel.getString(row, finalCol));
                        }
                    }
                    // String columns are dictionary-compressed after the full union, in the same
                    // way as bool and the date-like types.
                    columnarList.add(CompressUtils.dicCompress(columnar));

                }

                @Override
                public void visitDate() {
                    DateColumnar columnar = DateColumnar.empty();
                    for (DataModel dataModel : dataModels) {
                        for (int row = 0; row < dataModel.getRowSize(); row++) {
                            columnar.addDate(dataModel.getDate(row, finalCol));
                        }
                    }
                    columnarList.add(CompressUtils.dicCompress(columnar));

                }

                @Override
                public void visitTime() {
                    TimeColumnar columnar = TimeColumnar.empty();
                    for (DataModel dataModel : dataModels) {
                        for (int row = 0; row < dataModel.getRowSize(); row++) {
                            columnar.addTime(dataModel.getTime(row, finalCol));
                        }
                    }
                    columnarList.add(CompressUtils.dicCompress(columnar));

                }

                @Override
                public void visitTimestamp() {
                    TimestampColumnar columnar = TimestampColumnar.empty();
                    for (DataModel dataModel : dataModels) {
                        for (int row = 0; row < dataModel.getRowSize(); row++) {
                            columnar.addTimestamp(dataModel.getTimestamp(row, finalCol));
                        }
                    }
                    columnarList.add(CompressUtils.dicCompress(columnar));

                }
            });
        }
        // The toArray(new Columnar[0]) call keeps the column order of columnarList.
        return ArraySpiderDataModel.array(columnarList.toArray(new Columnar[0]));
    }
}
