/*
 * Presents a source entity as a self-circle entity. Fields, types, alias and rows come from the
 * wrapped child, while the circle context supplies the hierarchy settings. getParentSelector
 * builds a new selector from the child's data model and the context on each call. Equality and
 * hash code depend only on the child and the context, so wrappers around equal inputs match as map
 * keys.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.api.datamodel.circle.CircleContext;
import com.solberix.api.datamodel.circle.ParentSelector;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.spider.utils.SafeReferenceContainer;
import com.fr.stable.AssistUtils;

import java.util.List;

public class FullDataCircleEntity implements AbstractCircleEntity {
    private SourceEntity childEntity;
    private CircleContext context;
    private SafeReferenceContainer<DataModel> dataModelCache;

    public FullDataCircleEntity(SourceEntity childEntity, CircleContext context) {
        this.childEntity = childEntity;
        this.context = context;
        // The container is created from the child's getDataModel method reference, and
        // getDataModel below reads the model through it rather than asking the child directly.
        this.dataModelCache = SafeReferenceContainer.create(childEntity::getDataModel);
    }

    @Override
    public CircleContext getContext() {
        return context;
    }

    /**
     * Each call runs ParentSelectorCreator again; in the map case this reads every row of the data
     * model, so repeated calls repeat that work.
     */
    @Override
    public ParentSelector getParentSelector() {
        return new ParentSelectorCreator(getDataModel(), getContext()).create();
    }

    @Override
    public DataModel getDataModel() {
        return dataModelCache.get();
    }

    /**
     * Rows come straight from the child entity, not from the container used by getDataModel.
     */
    public RowIterator getRowIterator() {
        return childEntity.getRowIterator();
    }

    public Type getType(String fieldName) {
        return childEntity.getType(fieldName);
    }

    @Override
    public Field getField(String fieldName) {
        return childEntity.getField(fieldName);
    }

    @Override
    public List<Field> getFields() {
        return childEntity.getFields();
    }

    @Override
    public String getAlias() {
        return childEntity.getAlias();
    }

    /**
     * Reports CIRCLE whatever driver type the child itself has.
     */
    public DriverType getEntityType() {
        return DefaultDriverTypes.CIRCLE;
    }

    /**
     * The data-model container is left out, so only child and context decide equality, matching
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FullDataCircleEntity
                && AssistUtils.equals(this.childEntity, ((FullDataCircleEntity) o).childEntity)
                && AssistUtils.equals(this.context, ((FullDataCircleEntity) o).context);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(childEntity, context);
    }
}
