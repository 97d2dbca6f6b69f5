/*
 * Base for the first processor of a chain. It reads its config provider from the context's
 * variable once, in the constructor. It builds the all-field-names set from its own fields alone,
 * since it has no predecessor. accept lets a PipeVisitor handle it through the PipeStart overload.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.impl.pipe.PipeStart;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.utils.AnalysisField;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractStartPipeOperatorProcessor extends AbstractOperatorProcessor implements PipeStart {
    private EntityCreatorConfProvider configProvider;

    public AbstractStartPipeOperatorProcessor(OperatorProcessorContext context) {
        super(context);
        configProvider = context.getVariable().getEntityCreatorConfProvider();
    }


    @Override
    public Set<String> getAllFieldNames() {
        Set<String> result = new LinkedHashSet<>();
        // Unlike the middle-stage version, this does not catch an exception from getFields, so it
        // reaches the caller.
        List<AnalysisField> current = getFields();
        for (AnalysisField field : current) {
            result.add(field.getName());
        }
        return result;
    }

    @Override
    public EntityCreatorConfProvider getConfigProvider() {
        return configProvider;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
