/*
 * Builds a WidgetTable, an Entity plus a map from field id to field name, for one configured
 * table, and resolves a table's driver type. createEntity picks a limited entity when the property
 * carries a positive limit and an unlimited one otherwise. Preview requests use the single
 * creator, and other requests use the extract-data creator. Relation building goes to a fresh
 * DefaultWidgetRelationGenerator that calls back into createEntity for each joined table. Every
 * entity build wraps the EntityCreateContext given at construction, so that context applies to
 * joined tables as well.
 */
package com.solberix.widget.direct.impl.provider.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.TableTypeTranslator;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreators;
import com.solberix.direct.common.api.datasource.entity.build.TableEntityCreator;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.ConfigBundle;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.exception.EngineException;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class DefaultEntityGenerator implements EntityGenerator {


    /**
     * Set once in the constructor and passed through setVariable into every per-call build
     * context, never used directly as the build context.
     */
    private EntityCreateContext entityCreateContext;

    public DefaultEntityGenerator(EntityCreateContext entityCreateContext) {
        this.entityCreateContext = entityCreateContext;
    }



    @Override
    public WidgetTable createEntity(String tableId, EntityGeneratorProperty property) {
        Limit limit = property.getLimit();
        TableBO tableBO = ConfManager.table(tableId);
        // Tables not available for analysis are rejected here, before any entry or field lookup is
        // done.
        if (!tableBO.isAnalysisAvailable()) {
            throw new EngineException("tableId : " + tableId + " is not found !");
        }
        // The limit path needs a non-null Limit with a strictly positive value. For example, limit
        // 0 with offset 10 falls through to the simple entity, and the offset is then ignored.
        if (Objects.nonNull(limit) && limit.getLimit() > 0) {
            return getLimitEntity(tableBO, property);
        }
        return getSimpleEntity(tableBO, property);
    }

    @Override
    public WidgetRelationInfo getRelationInfo(String widgetTableId, List<String> tableIds, EntityGeneratorProperty property) {
        // A new generator per call keeps its collected tables and joins from carrying over between
        // calls; it is handed this instance so joined tables go through the same createEntity
        // checks and context.
        return new DefaultWidgetRelationGenerator(this).getRelationInfo(widgetTableId, tableIds, property);
    }

    @Override
    public DriverType getEntityType(String tableId) {
        ConfigBundle configBundle = ConfManager.configBundle();
        TableBO tableBO = configBundle.table(tableId);
        // Any Throwable raised while reading or translating the entry info is rethrown as
        // UnsupportedOperationException with the table id attached.
        try {
            Optional<EntryInfo> entryInfoOptional = tableBO.getEntryInfo();
            if (entryInfoOptional.isPresent()) {
                EntryInfo entryInfo = entryInfoOptional.get();
                return TableTypeTranslator.getCalculateDriverType(entryInfo);

            }
        } catch (Throwable e) {
            throw new UnsupportedOperationException("Table Type is Wrong ! Table id is : " + tableId + " ! ", e);
        }
        // Reached only when the table has no entry info; this is a separate message from a
        // translation failure, though it is the same exception type.
        throw new UnsupportedOperationException("Table " + tableId + " is not Found! ");
    }


    private WidgetTable getLimitEntity(TableBO tableBO, EntityGeneratorProperty property) {
        EntryInfo entryInfo = getEntryInfo(tableBO);
        FieldInfo fieldInfo = getFieldInfo(tableBO);
        TableEntityCreator entityCreator;
        // Same creator choice as in getSimpleEntity; only the creator method and the limit/offset
        // settings differ between the two paths.
        if (property.isPreview()) {
            entityCreator = EntityCreators.singleCreator();
        } else {
            entityCreator = EntityCreators.extractDataSingleCreator();
        }
        // The alias comes from the entry id, so each table gets one stable alias. Limit and offset
        // are copied from the property into a fresh context that wraps entityCreateContext.
        Entity limitEntity = entityCreator.createLimitEntity(entryInfo, fieldInfo, FieldUtils.createEntityAlias(entryInfo.getId()), new EntityCreateContextBuilder()
                .setVariable(entityCreateContext).setLimit(property.getLimit().getLimit())
                .setOffset(property.getLimit().getOffset()).build());
        return new WidgetTable(limitEntity, getFieldIdToFieldNameMap(fieldInfo));
    }

    private WidgetTable getSimpleEntity(TableBO tableBO, EntityGeneratorProperty property) {
        EntryInfo entryInfo = getEntryInfo(tableBO);
        FieldInfo fieldInfo = getFieldInfo(tableBO);
        TableEntityCreator entityCreator;
        if (property.isPreview()) {
            entityCreator = EntityCreators.singleCreator();
        } else {
            entityCreator = EntityCreators.extractDataSingleCreator();
        }
        Entity entity = entityCreator.createEntity(entryInfo, fieldInfo, FieldUtils.createEntityAlias(entryInfo.getId()), new EntityCreateContextBuilder().setVariable(entityCreateContext).build());
        return new WidgetTable(entity, getFieldIdToFieldNameMap(fieldInfo));
    }

    private Map<String, String> getFieldIdToFieldNameMap(FieldInfo fieldInfo) {
        // Unused fields are included, so every field id of the table resolves to a name.
        // Collectors.toMap throws IllegalStateException if two fields share an id.
        return Arrays.stream(fieldInfo.getFieldsIncludingUnused()).collect(Collectors.toMap(Field::getID, Field::getName));
    }


    /**
     * Uses the analysis variant of the entry info; an empty result becomes an EngineException
     * naming the table.
     */
    private EntryInfo getEntryInfo(TableBO tableBO) {
        Optional<EntryInfo> entryInfo = tableBO.getEntryInfoForAnalysis();
        if (entryInfo.isPresent()) {
            return entryInfo.get();
        }
        throw new EngineException("table " + tableBO.getTableId() + " fields not found ! ");
    }

    /**
     * An empty analysis field info becomes a NoFieldFoundException, a different exception from the
     * one a missing entry info produces.
     */
    private FieldInfo getFieldInfo(TableBO tableBO) {
        Optional<FieldInfo> fieldInfoOpt = FieldInfoHelper.getFieldInfoForAnalysis(tableBO);
        return fieldInfoOpt.orElseThrow(() -> new NoFieldFoundException("table " + tableBO.getTableId() + " fields not found ! "));
    }
}
