/*
 * Extends a single-field filter against its own table only, ignoring the other origin tables. It
 * looks up that table's entry and field info, builds a one-table entity, turns the permission
 * filter into conditions on it and adapts them with that table's metadata. The collapsed condition
 * is converted back into an engine filter aliased to the same table. A missing lookup, an empty
 * result or an exception yields null, so the base class keeps the original filter.
 */
package com.solberix.direct.impl.authority.extend;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.extend.ConditionToEngineFilterVisitor;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.direct.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.direct.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreators;
import com.solberix.direct.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;
import java.util.Set;

/**
 * 地位相当的表，过滤表达式扩展
 */
public class SelfCircleSimpleFilterExtender extends SelfCircleFilterExtender {


    @Override
    protected EngineFilter getExtendFilter(EngineFilter filter, String tableId, AuthConfigProvider level, Set<String> tables) {
        // The tables set is not used here; only the filter's own table is looked up.
        Optional<EntryInfo> entryInfo = level.getEntryInfo(tableId);
        if (entryInfo.isPresent()) {
            // Field info is looked up by the id stored on the entry info rather than by tableId
            // directly.
            Optional<FieldInfo> fieldInfoOpt = level.getFieldInfo(entryInfo.get().getId());
            if (fieldInfoOpt.isPresent()) {
                FieldInfo fieldInfo = fieldInfoOpt.get();
                return extendFilterWithChecker(
                        filter,
                        entryInfo.get(),
                        fieldInfo
                );
            }
        }
        // Null when either lookup is empty, which leaves the single filter unchanged.
        return null;
    }


    private EngineFilter extendFilterWithChecker(
            EngineFilter filter, EntryInfo entryInfo, FieldInfo fieldInfo) {
        // Errors from entity creation, adaptation or conversion are logged and turned into null,
        // so one bad table does not abort the whole filter rewrite.
        try {
            Entity entity = getEntity(entryInfo, fieldInfo);

            BaseCriteria baseCriteria = new BaseCriteriaBuilder().setEntity(entity).setConditions(getCondition(filter, entity)).build();

            // The adaptor property carries only this table, matching the single-table entity.
            BaseCriteria adapt = CriteriaAdaptors.baseCriteriaAdapt(baseCriteria, CriteriaAdaptorProperty.create().addTable(entryInfo, fieldInfo));

            Condition condition = getConditionFromList(adapt.getConditions());
            if (condition == null) {
                return null;
            }
            return condition.accept(new ConditionToEngineFilterVisitor(FieldUtils.createEntityAlias(entryInfo.getId()), fieldInfo.getFields()));
        } catch (Exception e) {
            //不展示该字段的过滤
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return null;
    }

    private Entity getEntity(EntryInfo entryInfo, FieldInfo fieldInfo) {
        EntityCreateContext variable = new EntityCreateContextBuilder().setConfProvider(EntityCreatorConfProviderHelper.getSingleProvider(entryInfo, fieldInfo)).build();
        // The entity is built from a conf provider holding just this entry and field info and is
        // rooted at the entry's id. Unlike the parent extender, it sets no unpathed entries.
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder().setVariable(variable).setRootTable(entryInfo.getId()).setTableEntityCreator(EntityCreators.extractDataSingleCreator()).build()).get();
    }

}
