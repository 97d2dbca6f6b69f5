/*
 * Query frame run by a DefaultPlan whose schemas are ETLSchemas, with column names drawn from the
 * frame's column name generator.
 */
package com.solberix.direct.impl.flow;

import com.solberix.api.criterion.Table;
import com.solberix.direct.helper.ColumnNameGenerator;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.plan.DefaultPlan;
import com.solberix.direct.impl.flow.plan.Plan;
import com.solberix.direct.impl.flow.plan.job.JobContext;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.function.Function;

public class DefaultQueryFrame extends AbstractQueryFrame<DefaultQueryFrame> {

    public DefaultQueryFrame(Table rootTable) {
        super(rootTable, new DefaultPlan());
    }

    private DefaultQueryFrame(ColumnNameGenerator columnNameGenerator, TableNameGenerator tableNameGenerator,
                              Function<List<Dimension>, Schema> howToCreateSchema,
                              JobContext context, Plan plan) {
        super(columnNameGenerator, tableNameGenerator, howToCreateSchema, context, plan);
    }


    @Override
    public QueryFrame copyAsQuery() {
        // The copy gets a cloned context and plan but shares the generators and schema factory;
        // that factory's lambda still reads the original frame's columnNameGenerator field, which
        // holds the same generator instance.
        return new DefaultQueryFrame(columnNameGenerator,
                tableNameGenerator,
                howToCreateSchema,
                context.clone(),
                plan.clone());
    }
}
