/*
 * Derives a column schema (FieldsSchema) from a data model, choosing the source of field names and
 * types by the model's runtime type. Build with create, optionally set nameProvider and orElseGet,
 * then call analyze. When no branch produces fields, or extraction throws, the orElseGet supplier
 * provides the schema instead.
 */
package com.solberix.update.core.impl.base.impl.spider;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.DataModel;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.spider.db.basic.ColumnAwareInfo;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.model.SpiderDataModel;
import com.fr.log.FineLoggerFactory;

import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;

public class DataModelFieldsAnalyzer {
    private DataModel dataModel;
    private Supplier<Field[]> etlSupplier;
    private Supplier<FieldsSchema> other;
    /**
     * Maps a column index to its name; the SpiderDataModel branch needs it because only the column
     * types are read from the model.
     */
    private Function<Integer, String> nameProvider;

    private DataModelFieldsAnalyzer(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public static DataModelFieldsAnalyzer create(DataModel dataModel) {
        return new DataModelFieldsAnalyzer(dataModel);
    }

    public DataModelFieldsAnalyzer nameProvider(Function<Integer, String> nameProvider) {
        this.nameProvider = nameProvider;
        return this;
    }


    public DataModelFieldsAnalyzer orElseGet(Supplier<FieldsSchema> other) {
        this.other = other;
        return this;
    }

    /**
     * Branches are tried in order and the first type match wins, so a DataFrame is never treated
     * as ColumnAwareInfo even if it implements both.
     */
    public FieldsSchema analyze() {
        Field[] result = null;
        try {
            if (dataModel instanceof DataFrame) {
                DataFrame spiderDataFrame = (DataFrame) dataModel;
                Schema schema = spiderDataFrame.getSchema();
                result = schema.getAllProjections().stream().map(f -> new SimpleField(f.getName(), f.getType())).toArray(Field[]::new);
            } else if (dataModel instanceof SpiderDataModel && nameProvider != null) {
                SpiderDataModel dataModel = (SpiderDataModel) this.dataModel;
                // One field per column index from 0 to getColumnSize() minus 1, e.g. three columns
                // give names from nameProvider for 0, 1 and 2 with the model's types.
                result = IntStream.range(0, dataModel.getColumnSize()).mapToObj(i -> {
                            ColumnMeta columnMeta = dataModel.getColumn(i).getMeta();
                            return new SimpleField(nameProvider.apply(i), columnMeta.getType());

                        }
                ).toArray(Field[]::new);
            } else if (dataModel instanceof ColumnAwareInfo) {
                ColumnAwareInfo columnAwareDataModel = (ColumnAwareInfo) dataModel;
                result = columnAwareDataModel.getColumnList().stream().map(c -> new SimpleField(c.getName(), c.getType())).toArray(Field[]::new);
            } else if (etlSupplier != null) {
                result = etlSupplier.get();
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("Failed to handle fields", e);
        }
        // A null result means no branch applied or extraction failed; the schema then comes from
        // the orElseGet supplier.
        if (result == null) {
            return other.get();
        }
        return new FieldsSchema(result);
    }
}
