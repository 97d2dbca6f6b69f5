/*
 * Driver for old-ETL sources. It supplies an adapter between business tables and entry info, a
 * field-info creator wrapped in TimeoutFieldInfoCreator, an entity creator and an entry-info
 * modifier. An entity is built by parsing the entry's operators with a handler that yields parent
 * criteria and operators. A limit entity is built by asking each parent's own driver for one, so
 * limiting can reach down through nested parents. Each entry point first passes its input through
 * check, which rejects other entry kinds.
 */
package com.solberix.spider.common.impl.datasource.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.LimitEntity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.operator.ETLOperator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.etl.impl.entity.OldETLEntity;
import com.solberix.burger.etl.impl.processor.oldetl.OldETLOperatorProcessHandler;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DataSourceEntityCreator;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.common.impl.datasource.TimeoutFieldInfoCreator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.modify.OldETLEntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLField;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.oldetl.entity.OldETLLimitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class OldETLDataSourceDriver implements DataSourceDriver {

    private static final DriverType TYPE = DefaultDriverTypes.OLD_ETL;

    /**
     * Casts the entry to the old-ETL type, or throws the helper's type exception naming OLD_ETL.
     * The entity creator, the modifier and the adapter all call it.
     */
    public static OldETLEntryInfo check(EntryInfo entryInfo) {
        if (entryInfo instanceof OldETLEntryInfo) {
            return (OldETLEntryInfo) entryInfo;
        }
        throw DataSourceDriverHelper.createTypeException(entryInfo, TYPE);
    }

    /**
     * The driver keeps no instance state, so there is nothing to set up.
     */
    public void init() {
    }

    @Override
    public DriverFoundationAdapter getAdapter() {
        return new OldETLDriverFoundationAdapter();
    }

    @Override
    public FieldInfoCreator getFieldInfoCreator() {
        // A fresh default creator is wrapped each call, so field-info creation always goes through
        // the timeout wrapper.
        return new TimeoutFieldInfoCreator(new DefaultOldETLFieldInfoCreator());
    }

    @Override
    public DataSourceEntityCreator getEntityCreator() {
        return new DataSourceEntityCreator() {
            @Override
            public Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
                OldETLEntryInfo etlEntryInfo = OldETLDataSourceDriver.check(entryInfo);
                // Entity fields come only from the after-fields; a null list gives an empty field
                // list.
                List<Field> fields = getFields(etlEntryInfo.getAfterFields());
                OldETLOperatorProcessHandler handler = new OldETLOperatorProcessHandler(etlEntryInfo, variable);
                // The parent criteria and operators passed to the entity are read from the handler
                // after parse has run on this entry and context.
                handler.parse();
                List<BaseCriteria> baseCriteriaList = handler.getParentBaseCriterias();
                List<ETLOperator> etlOperators = handler.getOperators();
                return new OldETLEntity(alias, fields, baseCriteriaList, etlOperators);
            }

            private List<Field> getFields(List<OldETLField> afterFields) {
                if (afterFields != null) {
                    // Each after-field becomes a SimpleField with the same name and type, in the
                    // same order.
                    return afterFields.stream().map(afterField -> new SimpleField(afterField.getName(), afterField.getType())).collect(Collectors.toList());
                } else {
                    return new ArrayList<>();
                }
            }

            @Override
            public SourceEntity createLimitEntity(Entity entity, EntityCreateContext variable) {
                if (entity instanceof OldETLEntity) {
                    OldETLEntity oldETLEntity = (OldETLEntity) entity;
                    List<BaseCriteria> parentBaseCriterias = oldETLEntity.getParentBaseCriterias();
                    List<BaseCriteria> collect = parentBaseCriterias.stream().map(parentCriteria -> {
                        Entity parentEntity = parentCriteria.getEntity();
                        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(parentEntity.getEntityType());
                        // A parent that is already a LimitEntity is reused. Otherwise the driver
                        // found by the parent's entity type builds one, which recurses when the
                        // parent is itself old ETL.
                        Entity limitEntity = parentEntity instanceof LimitEntity ? parentEntity : driver.getEntityCreator().createLimitEntity(parentEntity, variable);
                        // If that driver returns null, the original parent is kept, so the
                        // criterion is copied rather than dropped.
                        return new BaseCriteriaBuilder(parentCriteria).setEntity(limitEntity != null ? limitEntity : parentEntity).build();
                    }).collect(Collectors.toList());
                    // Alias, fields and operators carry over unchanged; only the parent criteria
                    // are replaced by their limited copies.
                    return new OldETLLimitEntity(entity.getAlias(), entity.getFields(), collect, oldETLEntity.getEtlOperators());
                } else {
                    // Any entity that is not an OldETLEntity is rejected, and its class name goes
                    // in the message.
                    throw new UnsupportedEngineException("unsupported entity found in entryinfo," + entity.getClass().getName());
                }
            }
        };
    }

    @Override
    public EntryInfoModifier getEntryInfoModifier(EntryInfo entryInfo) {
        // check runs first, so the modifier only ever wraps an old-ETL entry.
        return new OldETLEntryInfoModifier(check(entryInfo));
    }

    @Override
    public DriverType getType() {
        return TYPE;
    }

}
