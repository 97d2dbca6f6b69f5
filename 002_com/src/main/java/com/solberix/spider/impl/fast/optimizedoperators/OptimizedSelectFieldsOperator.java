/*
 * Projects and casts columns of an upstream frame without copying rows. Each requested projection
 * is mapped to the source position of its origin field plus a cast function. A SelectDataFrame
 * then applies these functions column by column under a new schema. dataFrame is fetched only in
 * init, so init must run before doOperate.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.spider.db.table.function.FunctionCast;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SelectDataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.info.MemFieldsInfo;
import com.solberix.spider.impl.fast.info.group.ColumnFunction;
import com.solberix.spider.impl.fast.utils.FieldsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class OptimizedSelectFieldsOperator extends AbstractOptimizedMemOperator {
    private MemFieldsInfo fieldsInfo;
    private DataFrame dataFrame;

    public OptimizedSelectFieldsOperator(Supplier<DataFrame> supplier, MemFieldsInfo fieldsInfo) {
        super(supplier);
        this.fieldsInfo = fieldsInfo;
    }

    @Override
    protected DataFrame reConstructSchema(final DataModel dataModel) {
        return null;
    }

    @Override
    protected void init() {
        dataFrame = supplier.get();
    }

    @Override
    public DataFrame doOperate() {
        List<Projection> projections = fieldsInfo.getProjections();
        Schema schema = dataFrame.getSchema();
        List<Projection> allProjections = schema.getAllProjections();
        List<String> allFields = allProjections.stream().map(Projection::getName).collect(Collectors.toList());
        List<ColumnFunction> columnFunctions = new ArrayList<>();
        List<Projection> newProjections = projections.stream().map(projection -> {
            // The lookup uses the origin name, not the output name, so an aliased or cast field
            // still finds its source column. indexOf gives -1 when the name is absent from the
            // schema.
            int realColumn = allFields.indexOf(FieldsUtils.getOriginFieldName(projection));
            FunctionCast functionCast = FieldsUtils.getFunctionCast(projection);
            // columnFunctions is filled in the same order as newProjections, so entry k of each
            // describes output column k.
            columnFunctions.add(new ColumnFunction(functionCast, realColumn));
            // The output projection is a plain field that keeps name, type and alias, because the
            // cast now lives in the column function.
            return BaseProjections.field(projection.getName(), projection.getType(), projection.getAlias());
        }).collect(Collectors.toList());
        Schema newSchema = SpiderSchema.createSchema(newProjections);
        return SelectDataFrame.create(dataFrame, columnFunctions.toArray(new ColumnFunction[columnFunctions.size()]), newSchema);
    }
}
