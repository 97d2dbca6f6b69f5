/*
 * Query frame run by a DefaultPlan that builds every schema with SimpleETLSchema from a copy of
 * the dimension list, with no column name supplier; copies share its generators and schema
 * factory.
 */
package com.solberix.direct.impl.flow;

import com.solberix.api.criterion.Table;
import com.solberix.direct.helper.ColumnNameGenerator;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.plan.DefaultPlan;
import com.solberix.direct.impl.flow.plan.Plan;
import com.solberix.direct.impl.flow.plan.job.JobContext;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.direct.impl.flow.schema.SimpleETLSchema;
import com.solberix.selector.api.projection.Dimension;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class SimpleQueryFrame extends AbstractQueryFrame<SimpleQueryFrame> {

    public SimpleQueryFrame(Table rootTable) {
        // The list is copied, so the schema receives a new ArrayList rather than the caller's list
        // object.
        super(rootTable, new DefaultPlan(), dimensions -> SimpleETLSchema.create(new ArrayList<>(dimensions)));
    }

    private SimpleQueryFrame(ColumnNameGenerator columnNameGenerator, TableNameGenerator tableNameGenerator,
                             Function<List<Dimension>, Schema> howToCreateSchema,
                             JobContext context, Plan plan) {
        super(columnNameGenerator, tableNameGenerator, howToCreateSchema, context, plan);
    }


    @Override
    public QueryFrame copyAsQuery() {
        // The context and plan are cloned rather than shared, while both name generators and the
        // schema factory are passed on as the same instances this frame uses.
        return new SimpleQueryFrame(columnNameGenerator,
                tableNameGenerator,
                howToCreateSchema,
                context.clone(),
                plan.clone());
    }
}
