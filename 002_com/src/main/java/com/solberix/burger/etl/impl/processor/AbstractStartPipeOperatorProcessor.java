/*
 * Head of an operator pipe. It reads the entity creator config provider from the context variable
 * at construction and returns it from getConfigProvider, which middle stages call through
 * upstream. Its field-name set comes only from its own fields, since there is no upstream stage.
 * accept calls the visitor's start-stage overload.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.pipe.PipeStart;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractStartPipeOperatorProcessor extends AbstractOperatorProcessor implements PipeStart {
    private EntityCreatorConfProvider configProvider;

    public AbstractStartPipeOperatorProcessor(OperatorProcessorContext context) {
        super(context);
        this.configProvider = context.getVariable().getEntityCreatorConfProvider();
    }

    @Override
    public Set<String> getAllFieldNames() {
        Set<String> all = new HashSet<>();
        List<AnalysisField> fields = getFields();
        for (AnalysisField field : fields) {
            all.add(field.getName());
        }
        return all;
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
