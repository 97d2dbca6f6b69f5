/*
 * Builds the FieldInfo of an analysis entry from the fields its operator chain produces. create
 * builds an operator processor from the entry's bean wrappers, using a limit-1 variable context
 * that carries the caller's load context and conf provider. It keeps only the fields marked used
 * and wraps each one as a DefaultField of the entry. An exception inside that work is logged, and
 * the result is then a FieldInfo with no fields.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : creator fieldInfo for AnalysisEntryInfo
 */
public class DefaultAnalysisFieldInfoCreator implements FieldInfoCreator {

    @Override
    public FieldInfo create(EntryInfo entryInfo, EntityCreateContext createContext) {
        // Called outside the try, so a failure here reaches the caller instead of becoming an
        // empty FieldInfo. entryId is read here because both return paths need it.
        DefaultAnalysisEntryInfo analysisEntryInfo = AnalysisDataSourceDriver.check(entryInfo);
        String entryId = analysisEntryInfo.getId();
        try {
            OperatorProcessor linkProcessors = getProcessorFromWrapper(analysisEntryInfo, createContext);
            // Filtering is by the used flag only, so hidden fields that are used are still kept.
            List<AnalysisField> analysisFields = getUsedAndNotHideFields(linkProcessors.getFields());
            // The array length equals the filtered count, so every slot is filled in list order.
            Field[] fields = new Field[analysisFields.size()];
            for (int i = 0; i < analysisFields.size(); i++) {
                AnalysisField analysisField = analysisFields.get(i);
                // Usable is the negation of hidden, so a field that is used but hidden appears
                // with isUsable false.
                Boolean isUsable = !analysisField.isHidden();
                fields[i] = DefaultField.create(entryId, analysisField.getName(), analysisField.getType(),
                        isUsable, analysisField.getFieldGroupType());
            }
            return FieldInfoImpl.create(entryId, fields);
        } catch (Exception e) {
            // Logs the entry's alias, not its id. Execution then falls through to the empty result
            // below.
            FineLoggerFactory.getLogger().error(e, "create fieldInfo for table {} error", entryInfo.getAlias());
        }
        // Reached only after an exception inside the try.
        return FieldInfoImpl.create(entryId, new Field[0]);
    }

    private OperatorProcessor getProcessorFromWrapper(DefaultAnalysisEntryInfo analysisEntryInfo, EntityCreateContext createContext) {
        // Only the load context and conf provider are taken from createContext, and the limit is
        // fixed at 1. No other setting of createContext is set here.
        EntityCreateContext variable = new EntityCreateContextBuilder()
                .setLoadContext(createContext.getLoadContext())
                .setConfProvider(createContext.getEntityCreatorConfProvider())
                .setLimit(1).build();
        // Matches the processor setup in AnalysisTableRelationHelper.calculateRelations, except
        // that this variable context carries the caller's load context and conf provider.
        return OperatorProcessorManager.INSTANCE.getHandler()
                .createProcessorFromWrapper(
                        analysisEntryInfo.getBeanWrappers(),
                        OperatorProcessorContext.create().setCurrentTableId(analysisEntryInfo.getId())
                                .setInherit(analysisEntryInfo.isInheritPermissionAndRelation())
                                .setResultToIdentifyNameMap(analysisEntryInfo.getResultToIdentifyNameMap())
                                .setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)));
    }

    private List<AnalysisField> getUsedAndNotHideFields(List<AnalysisField> fields) {
        List<AnalysisField> usedFields = new ArrayList<>();
        // When CollectionUtils.isNotEmpty is false, a new empty list is returned rather than the
        // input.
        if (CollectionUtils.isNotEmpty(fields)) {
            for (AnalysisField field : fields) {
                if (field.isUsed()) {
                    usedFields.add(field);
                }
            }
        }
        return usedFields;
    }
}
