/*
 * Derives the relations an analysis table inherits, and caches them. getResultRelations computes
 * the list lazily on its first call. When the entry info both inherits permissions and relations
 * and is a data analysis, calculateRelations builds an operator processor chain from the entry's
 * bean wrappers. It then turns each relation pair that chain reports into a Relation from a field
 * of this table to the referenced field. Otherwise, or when any error escapes, the cached list is
 * empty.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.burger.etl.impl.processor.helper.inherit.RelationInheritHelper;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalysisTableRelationHelper {
    private String tableId;
    private DefaultAnalysisEntryInfo analysisEntryInfo;
    /**
     * Null until the first getResultRelations call. After that it holds the cached result, which
     * may be empty but is not null, and it is never recomputed.
     */
    private List<Relation> relations;

    public AnalysisTableRelationHelper(DefaultAnalysisEntryInfo entryInfo) {
        this.analysisEntryInfo = entryInfo;
        this.tableId = entryInfo.getId();
    }

    public List<Relation> getResultRelations() {
        if (NullUtils.isNull(relations)) {
            try {
                // Both flags must be true. If either is false, the result is an empty list and no
                // processor is built.
                if (analysisEntryInfo.isInheritPermissionAndRelation() && analysisEntryInfo.isDataAnalysis()) {
                    long start = System.currentTimeMillis();
                    // calculateRelations fills the relations field itself instead of returning a
                    // value.
                    calculateRelations();
                    FineLoggerFactory.getLogger().info("relation inherit cost {}ms", System.currentTimeMillis() - start);
                } else {
                    relations = new ArrayList<>();
                }
            } catch (Throwable t) {
                FineLoggerFactory.getLogger().error("inherit relation error!", t);
                relations = new ArrayList<>();
            }
        }
        return relations;
    }

    private void calculateRelations() {
        // Assigned before the try, so an EngineException leaves a non-null list that keeps
        // whatever relations were added before the failure.
        relations = new ArrayList<>();
        try {
            // The same limit-1 context is passed both as the processor variable and as the source
            // of the user row authority.
            EntityCreateContext variable = new EntityCreateContextBuilder().setLimit(1).build();
            OperatorProcessor linkProcessors = OperatorProcessorManager.INSTANCE.getHandler()
                    .createProcessorFromWrapper(
                            analysisEntryInfo.getBeanWrappers(),
                            OperatorProcessorContext.create().setCurrentTableId(analysisEntryInfo.getId())
                                    .setInherit(analysisEntryInfo.isInheritPermissionAndRelation())
                                    .setResultToIdentifyNameMap(analysisEntryInfo.getResultToIdentifyNameMap())
                                    .setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)));
            // Each key is used as a whole field id: its table id becomes the target table. Each
            // value is combined with this table's id through createRealFieldId.
            Map<String, String> relationPairs = linkProcessors.getRelationPairs();
            for (Map.Entry<String, String> pair : relationPairs.entrySet()) {
                String fieldId = FieldIdUtils.createRealFieldId(tableId, pair.getValue());
                // tableId and the derived field id come first, the key's table and field id
                // second; the trailing false is passed as given.
                relations.add(
                        RelationInheritHelper.createRelation(tableId,
                                RelationInheritHelper.createRelationFieldId(fieldId),
                                FieldIdUtils.getTableIdByFieldID(pair.getKey()), RelationInheritHelper.createRelationFieldId(pair.getKey()), false));
            }
        } catch (EngineException e) {
            // Only logged; the list built so far stays as the cached result.
            FineLoggerFactory.getLogger().error("calculate inherit relation error", e);
        }
    }

    /**
     * Affects only computations that have not yet run. tableId keeps the id taken in the
     * constructor, and relations already cached are kept.
     */
    public void setAnalysisEntryInfo(DefaultAnalysisEntryInfo analysisEntryInfo) {
        this.analysisEntryInfo = analysisEntryInfo;
    }
}
