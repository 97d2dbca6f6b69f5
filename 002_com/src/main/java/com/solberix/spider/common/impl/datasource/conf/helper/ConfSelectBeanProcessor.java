/*
 * Builds the select step of a configured ETL pipeline from a ConfSelectBean. It resolves the
 * source fields, keeps the configured usable ones, wraps them in an Entity and wraps that in one
 * ETLSelectTableOperator. The calls chain as getETLOperators, then createEntity, then parseFields,
 * then sourceFields. Each step caches its result in a field on its first call, so later calls
 * return that same object, and changes made afterwards to the bean, the limit or the context are
 * not picked up.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field.ConfSelectBeanItem;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.TimeRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class ConfSelectBeanProcessor extends BaseConfOperatorProcessor {

    private final EntryInfo baseEntryInfo;
    private final ConfSelectBean confSelectBean;
    private final List<Field> dbFields;
    private ConfOperatorProcessorContext context;
    private Entity entity;
    private Entity sourceEntity;
    /**
     * Cached lazily by sourceFields; null means not yet resolved.
     */
    private List<Field> baseFields;
    /**
     * Cached lazily by parseFields; it is either a filtered copy of baseFields or the same list.
     */
    private List<Field> parseFields;
    private ETLSelectTableOperator currentETLOperator;

    /**
     * Only stores its arguments; no driver or field work happens until one of the getters is
     * called.
     */
    public ConfSelectBeanProcessor(ConfSelectBean confSelectBean, EntryInfo baseEntryInfo, List<Field> dbFields, @NotNull ConfOperatorProcessorContext context) {
        this.baseEntryInfo = baseEntryInfo;
        this.dbFields = dbFields;
        this.context = context;
        this.confSelectBean = confSelectBean;
    }

    /**
     * Prefers the caller-supplied dbFields; only when that list is empty or null does it ask the
     * data source driver for the table's fields, timed under a TimeRecorder label.
     */
    @Override
    public List<Field> sourceFields() {
        if (null == baseFields) {
            if (CollectionUtils.isEmpty(dbFields)) {
                TimeRecorder timeRecorder = new TimeRecorder("creating confanalysis entryInfo base fieldinfos", false);
                baseFields = timeRecorder.call(() -> createBaseFields(baseEntryInfo, context), new ArrayList<>());
            } else {
                baseFields = dbFields;
            }

        }
        return baseFields;
    }

    /**
     * Looks up the driver for the entry and returns its field array viewed as a fixed-size list,
     * so callers cannot add to or remove from it.
     */
    @NotNull
    private List<Field> createBaseFields(EntryInfo baseEntryInfo, ConfOperatorProcessorContext context) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(baseEntryInfo);
        FieldInfo fieldInfo = driver.getFieldInfoCreator().create(baseEntryInfo, context.getContext());
        return Arrays.asList(fieldInfo.getFields());
    }

    /**
     * With no select bean, every source field passes through unchanged. Otherwise the source order
     * is kept, not the bean map's order. For example, sources [a, b, c] with bean entries {c:
     * usable, a: not usable} give [c].
     */
    @Override
    public List<Field> parseFields() {
        if (null == parseFields) {
            if (needProcess()) {
                List<Field> result = new ArrayList<>();
                Map<String, ConfSelectBeanItem> beanMap = confSelectBean.getValue();
                for (Field field : sourceFields()) {
                    // Fields with no bean entry are dropped, as are those whose entry is null or
                    // not usable.
                    if (beanMap.containsKey(field.getName())) {
                        ConfSelectBeanItem item = beanMap.get(field.getName());
                        if (isItemAvailable(item)) {
                            // A new field is built under this processor's entry id and carries
                            // only the name and type of the source field.
                            result.add(DefaultField.create(getContext().getEntryId(), field.getName(), field.getType()));
                        }
                    }
                }
                parseFields = result;
            } else {
                // This shares the sourceFields list itself rather than a copy.
                parseFields = sourceFields();
            }
        }
        return parseFields;
    }

    private boolean isItemAvailable(ConfSelectBeanItem item) {
        return null != item && item.isUsable();
    }

    /**
     * The shape of the entity depends on getLimit(): a negative row count builds the full entity
     * from the parsed fields.
     */
    @Override
    public Entity createEntity() {
        if (null == entity) {
            if (getRowCount() < 0) {
                DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(baseEntryInfo);
                FieldInfo fieldInfo = FieldInfoImpl.create(getContext().getEntryId(), parseFields().toArray(new Field[0]));
                entity = driver.getEntityCreator().createEntity(baseEntryInfo
                        , fieldInfo
                        , FieldUtils.createEntityAlias(getContext().getEntryId())
                        , new EntityCreateContextBuilder().setParam(getParameterContext()).build());
            } else {
                // A row count of zero or more delegates to createLimitEntity, so entity and
                // sourceEntity then hold the same object.
                entity = createLimitEntity();
            }
        }
        return entity;
    }

    /**
     * Builds the row-limited entity from the parsed fields, passing getRowCount() into the create
     * context alongside the parameter context; it is cached separately from entity.
     */
    @Override
    public Entity createLimitEntity() {
        if (null == sourceEntity) {
            FieldInfo fieldInfo = FieldInfoImpl.create(getContext().getEntryId(), parseFields().toArray(new Field[0]));
            DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(baseEntryInfo);
            sourceEntity = driver.getEntityCreator().createLimitEntity(baseEntryInfo, fieldInfo, FieldUtils.createEntityAlias(getContext().getEntryId()), new EntityCreateContextBuilder().setParam(getParameterContext()).setLimit(getRowCount()).build());
        }
        return sourceEntity;
    }

    /**
     * The operator is built once from createEntity(), with one projection per entity field, and
     * the same instance is returned in a one-element list on every call.
     */
    @Override
    protected List<ETLOperator> getETLOperators() {
        if (null == currentETLOperator) {
            Entity entity = createEntity();
            BaseCriteria criteria = new BaseCriteriaBuilder().setProjections(getProjections(entity)).setEntity(entity).build();
            currentETLOperator = new ETLSelectTableOperator(OperatorConstants.OPERATOR_NAME.SELECT, criteria);
        }
        return Collections.singletonList(currentETLOperator);
    }

    @Override
    protected boolean needProcess() {
        return null != confSelectBean;
    }

    /**
     * Projects each field of the built entity by name and type, so the select output matches the
     * entity's fields in order.
     */
    private List<Projection> getProjections(Entity entity) {
        return entity.getFields().stream().map(f -> BaseProjections.field(f.getName(), f.getType())).collect(Collectors.toList());
    }

    private int getRowCount() {
        return getLimit().getLimit();
    }

    @Override
    protected ConfOperatorProcessorContext getContext() {
        return context;
    }
}
