/*
 * Presents a child entity as a circle (parent-child) entity: it keeps the child entity, its own
 * field list, a CircleContext and an alias, and turns them into a data model on demand. The child
 * data model comes from a SafeReferenceContainer wrapped around executeChildDataModel, and both
 * getDataModel and getParentSelector read it from there. getDataModel decorates that child model
 * with the child fields converted against this entity's fields. It then passes that model, the
 * context's show columns and a parent selector to CircleDataModelBuild. getRowIterator wraps the
 * result with the column types of this entity.
 */
package com.solberix.spider.common.impl.datasource.conf.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.api.datamodel.circle.CircleContext;
import com.solberix.api.datamodel.circle.ParentSelector;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.base.spider.cricle.ParentSelectorCreator;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.solberix.spider.common.impl.datasource.conf.helper.CircleDataModelBuild;
import com.solberix.spider.common.impl.datasource.conf.helper.SelfCircleDevelopAdapter;
import com.solberix.spider.utils.SafeReferenceContainer;
import com.solberix.utils.DataModelUtils;
import com.solberix.utils.EntityUtils;
import com.solberix.utils.ImmutableUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.List;

public class CircleEntity implements AbstractCircleEntity {
    private final Entity childEntity;
    private final String alias;
    private final List<Field> fields;
    private final CircleContext context;
    /**
     * Holds the source of the child data model; equals, hashCode and toString leave it out, so two
     * entities built from equal inputs compare equal whatever this container holds.
     */
    private SafeReferenceContainer<DataModel> childDataModelCache;

    private CircleEntity(Entity childEntity, List<Field> fields, CircleContext context, String alias) {
        this.childEntity = childEntity;
        this.fields = fields;
        this.context = context;
        this.alias = alias;
        this.childDataModelCache = SafeReferenceContainer.create(this::executeChildDataModel);
    }

    public CircleContext getContext() {
        return context;
    }

    /**
     * Accepts a name with or without the alias prefix: with alias T1, both T1.name and name
     * resolve to the field called name. Returns the first field whose name matches, or null when
     * none does.
     */
    public Field getField(String fieldName) {
        String preStr = alias + ".";
        if (fieldName.startsWith(preStr)) {
            fieldName = fieldName.substring(preStr.length());
        }
        for (Field field : fields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    @Override
    public List<Field> getFields() {
        return ImmutableUtils.immutable(fields);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public DriverType getEntityType() {
        return DefaultDriverTypes.CIRCLE;
    }

    public DataModel getDataModel() {
        long start = System.currentTimeMillis();
        CircleDataModelBuild builder = new CircleDataModelBuild();
        builder.setShowColumns(this.context.getShowFieldIndex());
        // Child rows are decorated with the child entity's fields converted against this entity's
        // fields by DataModelUtils.convertFields, so the built model is shaped by this entity's
        // field list.
        DataModel childDataModel = adapterDataModel(getChildDataModel(), DataModelUtils.convertFields(childEntity.getFields(), fields));
        builder.setDataModel(childDataModel);
        // getParentSelector reads the child data model from the same container, so the selector
        // and the decorated model start from the same source.
        builder.setSelector(getParentSelector());
        DataModel dataModel = builder.build();
        // Only the elapsed build time is logged, at debug level.
        FineLoggerFactory.getLogger().debug("circleEntity getDataModel time: {}ms", System.currentTimeMillis() - start);
        return dataModel;
    }

    private DataModel adapterDataModel(DataModel childDataModel, List<Field> fields) {
        return DataModelUtils.getDecorateDataModel(childDataModel, fields);
    }

    public ParentSelector getParentSelector() {
        return new ParentSelectorCreator(getChildDataModel(), getContext()).create();
    }

    @Override
    public RowIterator getRowIterator() {
        // The types are taken from this entity via EntityUtils, and every call runs getDataModel
        // again, building a new data model through the builder.
        Type[] types = EntityUtils.getTypes(this);
        return new DirectDataModelRowIterator(getDataModel(), types);
    }

    private DataModel executeChildDataModel() {
        return SelfCircleDevelopAdapter.getChildDataModel(childEntity);
    }

    private DataModel getChildDataModel() {
        return childDataModelCache.get();
    }


    public static CircleEntity create(Entity childEntity, List<Field> fields, CircleContext circleContext, String alias) {
        return new CircleEntity(childEntity, fields, circleContext, alias);
    }

    /**
     * Equality covers the child entity, alias, fields and context, and hashCode uses the same four
     * values so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CircleEntity &&
                AssistUtils.equals(childEntity, ((CircleEntity) o).childEntity) &&
                AssistUtils.equals(alias, ((CircleEntity) o).alias) &&
                AssistUtils.equals(fields, ((CircleEntity) o).fields) &&
                AssistUtils.equals(context, ((CircleEntity) o).context);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(childEntity, alias, fields, context);
    }

    @Override
    public String toString() {
        // Renders a JSON-like string; only the alias is quoted, the other values use their own
        // toString output.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"type\":")
                .append(getEntityType());
        sb.append(",\"childEntity\":")
                .append(childEntity);
        sb.append(",\"alias\":\"")
                .append(alias).append('\"');
        sb.append(",\"fields\":")
                .append(fields);
        sb.append(",\"context\":")
                .append(context);
        sb.append('}');
        return sb.toString();
    }
}
