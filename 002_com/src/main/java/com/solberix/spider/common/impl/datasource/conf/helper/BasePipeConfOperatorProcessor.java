/*
 * Links a processor step to the one before it. The context and source fields always come from the
 * preprocessor, so the whole chain shares the first step's values. Parsed fields and both entity
 * kinds come from this step's real implementations when needProcess is true, and otherwise pass
 * through from the preprocessor. A chain in which every later step skips therefore returns what
 * the first step produces.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;

import java.util.List;
import java.util.stream.Collectors;

public abstract class BasePipeConfOperatorProcessor extends BaseConfOperatorProcessor {

    private BaseConfOperatorProcessor preprocessor;

    BasePipeConfOperatorProcessor(BaseConfOperatorProcessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public BaseConfOperatorProcessor getPreprocessor() {
        return preprocessor;
    }

    @Override
    protected ConfOperatorProcessorContext getContext() {
        return preprocessor.getContext();
    }

    @Override
    public List<Field> sourceFields() {
        return preprocessor.sourceFields();
    }

    @Override
    public List<Field> parseFields() {
        if (needProcess()) {
            return realParseFields();
        } else {
            return preprocessor.parseFields();
        }
    }

    protected abstract List<Field> realParseFields();

    @Override
    public Entity createEntity() {
        if (needProcess()) {
            return realCreateEntity();
        } else {
            return preprocessor.createEntity();
        }
    }

    protected abstract Entity realCreateEntity();

    @Override
    public Entity createLimitEntity() {
        if (needProcess()) {
            return realCreateLimitEntity();
        } else {
            return preprocessor.createLimitEntity();
        }
    }

    protected abstract Entity realCreateLimitEntity();

    /**
     * Maps each configuration field to a criterion SimpleField built from its name and type only,
     * keeping the order of the list.
     */
    protected List<com.solberix.api.criterion.field.Field> getEntityFields(List<Field> fields) {
        return fields.stream().map(f -> new SimpleField(f.getName(), f.getType())).collect(Collectors.toList());
    }
}
