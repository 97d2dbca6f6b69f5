/*
 * Builds the field lineage (FieldBunchesInfo) used for permission inheritance of an analysis
 * table, caching it per table in the context's cache. When the table inherits permission and
 * relation, it creates the operator processor chain from the table's bean wrappers, takes that
 * chain's bunches info and caches it. It then rewrites each end node's field id from a bare field
 * name to this table's real field id. Tables that don't inherit get a new FieldBunchesInfo(false,
 * true), and an exception is logged and yields a NullFieldBunchesInfo; neither of those is cached.
 */
package com.solberix.direct.burger.utils;

import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.context.OperatorProcessorCacheContext;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.helper.DirectModified;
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
    /**
     * Returns the cached bunches info for this table when there is one, so the chain below is
     * built at most once per table in a cache context.
     */
    @DirectModified(message = "直连不做行权限继承")
    public static FieldBunchesInfo getFieldBunchesInfo(DefaultAnalysisEntryInfo analysisEntryInfo, BunchInfoCreateContext context, EntityCreatorConfProvider confProvider) {
        OperatorProcessorCacheContext cacheContext = context.getCacheContext();
        FieldBunchesInfo fieldBunchesInfo = cacheContext.queryFieldBunchesInfo(analysisEntryInfo);
        if (!NullUtils.isNull(fieldBunchesInfo)) {
            return fieldBunchesInfo;
        }
        try {
            if (analysisEntryInfo.isInheritPermissionAndRelation()) {
                String tableId = analysisEntryInfo.getId();
                OperatorProcessor linkProcessors = getProcessorFromWrapper(analysisEntryInfo, context, confProvider);
                List<AnalysisField> analysisFields = linkProcessors.getFields();
                Map<String, String> nameFieldIdMap = new HashMap<>();
                for (AnalysisField analysisField : analysisFields) {
                    String fieldName = analysisField.getName();
                    // For a table T1 with field "sales", the map gets "sales" mapped to the real
                    // field id built from T1 and "sales".
                    String fieldId = FieldIdUtils.createRealFieldId(tableId, fieldName);
                    nameFieldIdMap.put(fieldName, fieldId);
                }
                fieldBunchesInfo = linkProcessors.getFieldBunchesInfo();
                // The result is cached before changeEndNodes runs, and the rewrite then changes
                // end nodes on the same object just cached.
                cacheContext.cacheFieldBunchesInfo(analysisEntryInfo, fieldBunchesInfo);
                changeEndNodes(fieldBunchesInfo.getFieldBunch().getFieldEndNodes(), nameFieldIdMap);
                return fieldBunchesInfo;
            } else {
                return new FieldBunchesInfo(false, true);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new NullFieldBunchesInfo();
        }

    }

    private static OperatorProcessor getProcessorFromWrapper(DefaultAnalysisEntryInfo analysisEntryInfo,
                                                             BunchInfoCreateContext context,
                                                             EntityCreatorConfProvider confProvider) {
        // The entity context is built with limit 1 and the given provider, and the row-authority
        // variable is derived from that same context.
        EntityCreateContext variable = new EntityCreateContextBuilder().setConfProvider(confProvider).setLimit(1).build();
        return OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(analysisEntryInfo.getBeanWrappers(), OperatorProcessorContext.create().setBunchInfoCreateContext(context).setCurrentTableId(analysisEntryInfo.getId()).setInherit(analysisEntryInfo.isInheritPermissionAndRelation()).setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)));
    }

    public static void changeEndNodes(List<FieldEndNode> fieldEndNodes, Map<String, String> nameFieldIdMap) {

        // A null or empty list is left alone.
        if (CollectionUtils.isEmpty(fieldEndNodes)) {
            return;
        }
        for (FieldEndNode node : fieldEndNodes) {
            // End-node ids are looked up as field names; a name absent from the map sets the
            // node's id to null.
            node.setFieldId(nameFieldIdMap.get(node.getFieldId()));
        }
    }
}
