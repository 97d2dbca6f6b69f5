/*
 * Builds field lineage (bunch) information for analysis tables when permissions are inherited.
 * getFieldBunchesInfo first asks the context's cache. For tables that inherit permission and
 * relation, it creates an operator processor from the table's bean wrappers, takes its bunch info
 * and caches it. It then rewrites the end nodes' field ids from field names to this table's real
 * field ids through changeEndNodes.
 */
package com.solberix.burger.etl.impl.helper;

import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.context.OperatorProcessorCacheContext;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.NullFieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisTableAuthorityHelper {
    public static FieldBunchesInfo getFieldBunchesInfo(DefaultAnalysisEntryInfo analysisEntryInfo, BunchInfoCreateContext context, EntityCreatorConfProvider confProvider) {
        OperatorProcessorCacheContext cacheContext = context.getCacheContext();
        FieldBunchesInfo fieldBunchesInfo = cacheContext.queryFieldBunchesInfo(analysisEntryInfo);
        // A non-null cached value skips the whole build, including creating the processor.
        if (!NullUtils.isNull(fieldBunchesInfo)) {
            return fieldBunchesInfo;
        }
        try {
            // Tables that do not inherit get an empty FieldBunchesInfo, which is not cached. Any
            // exception is logged and yields a NullFieldBunchesInfo, so the method never returns
            // null.
            if (analysisEntryInfo.isInheritPermissionAndRelation()) {
                String tableId = analysisEntryInfo.getId();
                OperatorProcessor linkProcessors = getProcessorFromWrapper(analysisEntryInfo, context, confProvider);
                List<AnalysisField> analysisFields = linkProcessors.getFields();
                Map<String, String> nameFieldIdMap = new HashMap<>();
                // Maps each processor field name to the real field id FieldIdUtils builds from
                // this table's id and that name; changeEndNodes uses this map as its lookup.
                for (AnalysisField analysisField : analysisFields) {
                    String fieldName = analysisField.getName();
                    String fieldId = FieldIdUtils.createRealFieldId(tableId, fieldName);
                    nameFieldIdMap.put(fieldName, fieldId);
                }
                fieldBunchesInfo = linkProcessors.getFieldBunchesInfo();
                // The info is stored in the cache before its end nodes are rewritten below.
                cacheContext.cacheFieldBunchesInfo(analysisEntryInfo, fieldBunchesInfo);
                changeEndNodes(fieldBunchesInfo.getFieldBunch().getFieldEndNodes(), nameFieldIdMap);
                return fieldBunchesInfo;
            } else {
                return new FieldBunchesInfo();
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new NullFieldBunchesInfo();
    }

    private static OperatorProcessor getProcessorFromWrapper(DefaultAnalysisEntryInfo analysisEntryInfo, BunchInfoCreateContext context, EntityCreatorConfProvider confProvider) {
        // The creation context caps rows at 1. The same context supplies the row authority taken
        // from its variable aggregation, and the inherit flag is copied from the entry info.
        EntityCreateContext variable = new EntityCreateContextBuilder().setConfProvider(confProvider).setLimit(1).build();
        return OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(analysisEntryInfo.getBeanWrappers(),
                OperatorProcessorContext.create().setBunchInfoCreateContext(context).setCurrentTableId(analysisEntryInfo.getId())
                        .setInherit(analysisEntryInfo.isInheritPermissionAndRelation()).setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)));
    }

    public static void changeEndNodes(List<FieldEndNode> fieldEndNodes, Map<String, String> nameFieldIdMap) {
        // Null or empty lists are left untouched. Otherwise each node's current field id is used
        // as a key into the map and replaced by the mapped id, which becomes null when the key is
        // absent.
        if (CollectionUtils.isEmpty(fieldEndNodes)) {
            return;
        }
        for (FieldEndNode node : fieldEndNodes) {
            node.setFieldId(nameFieldIdMap.get(node.getFieldId()));
        }
    }

}
