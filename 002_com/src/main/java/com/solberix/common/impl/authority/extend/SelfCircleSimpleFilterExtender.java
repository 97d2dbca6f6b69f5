/*
 * Rewrites a single filter in terms of its own table alone. It looks up the table's entry and
 * field info and builds an entity from those two only. It turns the filter into conditions on that
 * entity and adapts them with a criteria property that holds just this table. The result is
 * collapsed to one condition and converted back into an engine filter under the table's entity
 * alias and fields.
 */
package com.solberix.common.impl.authority.extend;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.extend.ConditionToEngineFilterVisitor;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreators;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;
import java.util.Set;

public class SelfCircleSimpleFilterExtender extends SelfCircleFilterExtender {

    @Override
    protected EngineFilter getExtendFilter(EngineFilter filter, String tableId, AuthConfigProvider level, Set<String> tables) {
        // Without entry info or field info the method returns null, and the base class keeps the
        // original filter.
        final Optional<EntryInfo> entryInfo = level.getEntryInfo(tableId);
        if (entryInfo.isPresent()) {
            // Field info is looked up by the entry's id, not by the raw table id the filter
            // carried.
            final Optional<FieldInfo> fieldInfoOpt = level.getFieldInfo(entryInfo.get().getId());
            if (fieldInfoOpt.isPresent()) {
                final FieldInfo fieldInfo = fieldInfoOpt.get();
                return extendFilterWithChecker(filter, entryInfo.get(), fieldInfo);
            }
        }
        return null;
    }


    /**
     * Runs the conversion from filter to conditions and back for one table, and returns the new
     * filter or null.
     */
    private EngineFilter extendFilterWithChecker(EngineFilter filter, EntryInfo entryInfo, FieldInfo fieldInfo) {
        try {
            final Entity entity = getEntity(entryInfo, fieldInfo);
            BaseCriteria baseCriteria = new BaseCriteriaBuilder().setEntity(entity).setConditions(getCondition(filter, entity)).build();
            // The adaptor property holds only this one table, so conditions are adapted within it
            // and not across related tables.
            BaseCriteria adapt = CriteriaAdaptors.baseCriteriaAdapt(baseCriteria, CriteriaAdaptorProperty.create().addTable(entryInfo, fieldInfo));
            Condition condition = getConditionFromList(adapt.getConditions());
            // Null here means adaptation left no usable condition, so no replacement is made.
            if (condition == null) {
                return null;
            }
            return condition.accept(new ConditionToEngineFilterVisitor(FieldUtils.createEntityAlias(entryInfo.getId()), fieldInfo.getFields()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return null;
        }
    }

    /**
     * The config provider is built from this single entry and its field info, not from the whole
     * auth config level.
     */
    private Entity getEntity(EntryInfo entryInfo, FieldInfo fieldInfo) {
        final EntityCreateContext variable = new EntityCreateContextBuilder().setConfProvider(EntityCreatorConfProviderHelper.getSingleProvider(entryInfo, fieldInfo)).build();
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setVariable(variable).setRootTable(entryInfo.getId())
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator()).build()).get();
    }
}
