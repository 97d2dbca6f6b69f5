/*
 * Heads the old-dataset operator chain for one parent. It holds that parent's base criteria,
 * contributes an operator wrapper with no operators, and exposes the criteria's projections as the
 * chain's first field list. Field-id lookups end here and return the field name itself, while
 * lineage getters return null, empty maps or false.
 */
package com.solberix.burger.etl.impl.processor.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.ETLOperatorList;
import com.solberix.burger.etl.impl.processor.AbstractStartPipeOperatorProcessor;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 老数据集通用算子链开头算子
 */
public class OldETLStartProcessor extends AbstractStartPipeOperatorProcessor {
    /**
     * Criteria of the first parent; when it is null, process() adds nothing.
     */
    private BaseCriteria baseCriteria;
    private List<AnalysisField> fields;

    public OldETLStartProcessor(BaseCriteria baseCriteria, OperatorProcessorContext context) {
        super(context);
        this.baseCriteria = baseCriteria;
        this.NAME = OperatorConstants.OPERATOR_NAME.SELECT;
    }

    @Override
    public ETLOperatorList process() {
        ETLOperatorList etlOperatorList = new ETLOperatorList();
        // With a non-null criteria the list gets exactly one wrapper, and that wrapper holds no
        // operators.
        if (needProcess()) {
            etlOperatorList.add(realProcess());
        }
        return etlOperatorList;
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        return new ETLOperatorWrapper(new ArrayList<>());
    }

    @Override
    protected boolean needProcess() {
        return baseCriteria != null;
    }

    /**
     * 获取当前算子的返回字段
     */
    @Override
    public List<AnalysisField> getFields() {
        // Built once from the projections' names and types and then cached; a criteria without
        // projections gives an empty list.
        if (fields == null) {
            List<Projection> projections = baseCriteria.getProjections();
            if (projections == null) {
                fields = new ArrayList<>();
            } else {
                fields = projections.stream().map(projection -> AnalysisField.create(projection.getName(), projection.getType())).collect(Collectors.toList());
            }
        }
        return fields;
    }


    @Override
    public String getOriginFieldId(String fieldName) {
        // The chain bottoms out here: a downstream processor asking for a name's origin id gets
        // the same name back.
        return fieldName;
    }

    @Override
    public String getOriginFieldTransferName(String fieldName) {
        return null;
    }

    @Override
    public String getOriginTableTransferName(String fieldName) {
        return null;
    }

    @Override
    public String getOriginTableName(String fieldName) {
        return null;
    }

    @Override
    public Map<String, String> getRelationPairs() {
        return new HashMap<>();
    }

    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        return null;
    }

    @Override
    public FieldBunchesInfo getFieldBunchesInfo() {
        return null;
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        return false;
    }

    @Override
    public String getPreFieldId(String fieldName, String tableName) {
        // tableName is ignored; the pre-field id equals the name.
        return getOriginFieldId(fieldName);
    }

    @Override
    public Set<String> getAllOldFieldNames() {
        // Uses projection aliases, not names, and builds a new set on each call; returns an empty
        // set when there are no projections.
        List<Projection> projections = baseCriteria.getProjections();
        if (projections != null) {
            return projections.stream().map(Projection::getAlias).collect(Collectors.toSet());
        }
        return new HashSet<>();
    }
}
