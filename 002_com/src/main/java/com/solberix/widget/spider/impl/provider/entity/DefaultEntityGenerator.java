/*
 * Builds query entities for configured tables and wraps each one in a WidgetTable together with a
 * map from field id to field name. createEntity looks the table up in configuration and rejects
 * tables that are not available for analysis. It then makes a row-capped build when the property
 * carries a positive limit, and a plain build otherwise. Both builds pick the preview creator or
 * the extract-data creator from the property, and both pass the context given at construction into
 * the build context. Relation lookup goes to a new DefaultWidgetRelationGenerator, which calls
 * back into createEntity for every table it joins.
 */
package com.solberix.widget.spider.impl.provider.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.TableTypeTranslator;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreators;
import com.solberix.common.api.datasource.entity.build.TableEntityCreator;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.exception.EngineException;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.utils.FieldUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class DefaultEntityGenerator implements EntityGenerator {

    /**
     * Held for the generator's lifetime and handed to every entity build through setVariable. It
     * carries whatever row authority, parameters or conf provider the creator put into it.
     */
    private EntityCreateContext entityCreateContext;

    public DefaultEntityGenerator(EntityCreateContext entityCreateContext) {
        this.entityCreateContext = entityCreateContext;
    }

    @Override
    public WidgetTable createEntity(String tableId, EntityGeneratorProperty property) {
        Limit limit = property.getLimit();
        TableBO tableBO = ConfManager.table(tableId);
        if (!tableBO.isAnalysisAvailable()) {
            throw new EngineException("tableId : " + tableId + " is not found !");
        }
        // A null limit, or a limit of zero or less, means no row cap. For example, limit 0 with
        // offset 10 takes the simple path, and the offset is ignored.
        if (Objects.nonNull(limit) && limit.getLimit() > 0) {
            return getLimitEntity(tableBO, property);
        }
        return getSimpleEntity(tableBO, property);
    }

    @Override
    public WidgetRelationInfo getRelationInfo(String widgetTableId, List<String> tableIds,
                                              EntityGeneratorProperty property) {
        // A new relation generator is made per call, so its collected tables and joins start empty
        // each time.
        return new DefaultWidgetRelationGenerator(this).getRelationInfo(widgetTableId, tableIds, property);
    }

    @Override
    public DriverType getEntityType(String tableId) {
        // Unlike createEntity, this reads the table from the config bundle and does not check
        // whether analysis is available.
        ConfigBundle configBundle = ConfManager.configBundle();
        TableBO tableBO = configBundle.table(tableId);
        // Any failure while reading the entry info or translating it is rethrown as
        // UnsupportedOperationException with the cause kept. An absent entry info skips the block
        // and reaches the "not Found" exception below.
        try {
            Optional<EntryInfo> entryInfoOptional = tableBO.getEntryInfo();
            if (entryInfoOptional.isPresent()) {
                EntryInfo entryInfo = entryInfoOptional.get();
                return TableTypeTranslator.getCalculateDriverType(entryInfo);
            }
        } catch (Throwable e) {
            throw new UnsupportedOperationException("Table Type is Wrong ! Table id is : " + tableId + " ! ", e);
        }
        throw new UnsupportedOperationException("Table " + tableId + " is not Found! ");
    }

    // 带行数限制和偏移量的实体
    private WidgetTable getLimitEntity(TableBO tableBO, EntityGeneratorProperty property) {
        EntryInfo entryInfo = getEntryInfo(tableBO);
        FieldInfo fieldInfo = getFieldInfo(tableBO);
        // Preview requests use the single creator, and all other requests use the extract-data
        // single creator.
        TableEntityCreator entityCreator = (property.isPreview() ? EntityCreators.singleCreator() :
                EntityCreators.extractDataSingleCreator());
        // The alias comes from the entry id. DefaultWidgetRelationGenerator prefixes the entity's
        // alias onto field names when it resolves join fields.
        Entity entity = entityCreator.createLimitEntity(entryInfo, fieldInfo, FieldUtils.createEntityAlias(entryInfo.getId()),
                new EntityCreateContextBuilder().setVariable(entityCreateContext).setLimit(property.getLimit().getLimit())
                        .setOffset(property.getLimit().getOffset()).build());
        return new WidgetTable(entity, getFieldIdToFieldNameMap(fieldInfo));
    }

    private WidgetTable getSimpleEntity(TableBO tableBO, EntityGeneratorProperty property) {
        EntryInfo entryInfo = getEntryInfo(tableBO);
        FieldInfo fieldInfo = getFieldInfo(tableBO);
        TableEntityCreator entityCreator = (property.isPreview() ? EntityCreators.singleCreator() :
                EntityCreators.extractDataSingleCreator());
        Entity entity = entityCreator.createEntity(entryInfo, fieldInfo, FieldUtils.createEntityAlias(entryInfo.getId()),
                new EntityCreateContextBuilder().setVariable(entityCreateContext).build());
        return new WidgetTable(entity, getFieldIdToFieldNameMap(fieldInfo));
    }

    private Map<String, String> getFieldIdToFieldNameMap(FieldInfo fieldInfo) {
        // Covers the unused fields too. Collectors.toMap throws IllegalStateException if two
        // fields share an id, and NullPointerException if a field name is null.
        return Arrays.stream(fieldInfo.getFieldsIncludingUnused()).collect(Collectors.toMap(Field::getID, Field::getName));
    }

    private EntryInfo getEntryInfo(TableBO tableBO) {
        // Uses the analysis view of the entry info. If it is absent, the table is reported with an
        // EngineException.
        Optional<EntryInfo> entryInfo = tableBO.getEntryInfoForAnalysis();
        if (entryInfo.isPresent()) {
            return entryInfo.get();
        }
        throw new EngineException("table " + tableBO.getTableId() + " fields not found ! ");
    }

    private FieldInfo getFieldInfo(TableBO tableBO) {
        Optional<FieldInfo> fieldInfoOpt = FieldInfoHelper.getFieldInfoForAnalysis(tableBO);
        // An absent analysis field info becomes a NoFieldFoundException naming the table id.
        return fieldInfoOpt.orElseThrow(() -> new NoFieldFoundException("table " + tableBO.getTableId() + " fields not found ! "));
    }
}
