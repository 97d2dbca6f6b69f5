/*
 * Builds a select-table operator that projects only the fields marked usable in a select
 * configuration bean. translate replaces the criteria field with one built from a root entity and
 * a projection list. getRootEntity asks the data source driver for the child entry's entity,
 * taking field info from the supplied database fields when there are any, and taking limit and
 * parameters from the create context when present. getProjections then keeps each entity field
 * whose name appears as the key of a usable item in the bean's value map, and the alias checker
 * supplies the operator's alias.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field.ConfSelectBeanItem;
import com.solberix.common.api.datasource.entity.build.DefaultEntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 专门解析SelectBean的解析器
 */
public class ConfSelectOperatorUsedTranslator {

    /**
     * Shared fallback parameter context, used when the create context is null or carries no
     * parameters.
     */
    private static final ParameterContext DEFAULT_PARAMETER_CONTEXT = new ParameterContext();
    /**
     * Fallback row limit of -1, passed to the entity create context when no limit is configured.
     */
    private static final int DEFAULT_ROWCOUNT = -1;
    /**
     * May be null; getParameterContext and getRowCount both check for that before reading it.
     */
    private final EntityCreateContext variable;
    private BaseCriteria criteria;
    private AliasChecker checker;
    private EntryInfo childEntryInfo;
    private List<Field> dbFields;


    /**
     * The criteria passed here is replaced on each translate call that has a non-empty value map.
     */
    public ConfSelectOperatorUsedTranslator(BaseCriteria criteria, AliasChecker checker, EntryInfo childEntryInfo, EntityCreateContext variable, List<Field> dbFields) {
        this.variable = variable;
        this.criteria = criteria;
        this.childEntryInfo = childEntryInfo;
        this.checker = checker;
        this.dbFields = dbFields;
    }

    public ETLSelectTableOperator translate(ConfSelectBean operator) {
        // An empty configuration map yields null, so callers must handle a missing select
        // operator.
        if (CollectionUtils.isEmptyMap(operator.getValue())) {
            return null;
        }
        criteria = createBaseEntityByConfSetting(operator);
        return new ETLSelectTableOperator(checker.getAlias(OperatorConstances.OPERATOR_NAME.SELECT), criteria);
    }

    private BaseCriteria createBaseEntityByConfSetting(ConfSelectBean operator) {
        Entity entity = getRootEntity();
        List<Projection> projections = getProjections(operator, entity);
        return new BaseCriteriaBuilder().setProjections(projections).setEntity(entity).build();
    }

    private Entity getRootEntity() {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(childEntryInfo);
        FieldInfo fieldInfo;
        // With no supplied database fields, the driver derives field info from the entry itself
        // using a fresh default context. Otherwise the given fields, in their order, define the
        // field info under the entry id.
        if (CollectionUtils.isEmpty(dbFields)) {
            fieldInfo = driver.getFieldInfoCreator().create(childEntryInfo, new DefaultEntityCreateContext());
        } else {
            fieldInfo = FieldInfoImpl.create(childEntryInfo.getId(), dbFields.toArray(new Field[0]));
        }

        // The entity alias is derived from the child entry id, and the create context carries the
        // resolved parameters and row limit.
        return driver.getEntityCreator().createEntity(childEntryInfo,
                fieldInfo,
                FieldUtils.createEntityAlias(childEntryInfo.getId()),
                new EntityCreateContextBuilder()
                        .setParam(getParameterContext())
                        .setLimit(getRowCount()).build());
    }

    private ParameterContext getParameterContext() {
        if (null != variable && !NullUtils.isNull(variable.getParam())) {
            return variable.getParam();
        }
        return DEFAULT_PARAMETER_CONTEXT;
    }

    private int getRowCount() {
        if (null != variable && !NullUtils.isNull(variable.getLimit())) {
            // Returns the number held in the context's limit object, not the object itself.
            return variable.getLimit().getLimit();
        }
        return DEFAULT_ROWCOUNT;
    }

    /**
     * Projections follow the entity's field order, not the bean's map order; a usable key that
     * matches no entity field adds nothing.
     */
    private List<Projection> getProjections(ConfSelectBean operator, Entity entity) {
        List<Projection> projections = new ArrayList<>();
        List<com.solberix.api.criterion.field.Field> fields = entity.getFields();
        for (com.solberix.api.criterion.field.Field field : fields) {
            if (checkFieldUsed(operator, field.getName())) {
                projections.add(new FieldProjection(field.getName(), field.getType()));
            }
        }
        return projections;
    }

    private boolean checkFieldUsed(ConfSelectBean operator, String name) {
        // A field counts as used only when some entry has the same key and a non-null item flagged
        // usable; for example, an item with key "age" whose isUsable is false leaves the age field
        // out.
        for (Map.Entry<String, ConfSelectBeanItem> item : operator.getValue().entrySet()) {
            if (isItemAvailable(item.getValue()) && CompareUtils.isEqual(item.getKey(), name)) {
                return true;
            }
        }
        return false;
    }

    private boolean isItemAvailable(ConfSelectBeanItem item) {
        return null != item && item.isUsable();
    }
}
