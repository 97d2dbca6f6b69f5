/*
 * Joins the predecessor's fields (the left side) with another table through a
 * JoinOperatorTranslator created lazily in translate() and reused afterwards. Output fields come
 * from the translator's join column infos, with types looked up on the left fields or the right
 * projections by original name. Lineage methods use the translator's JoinFieldsInfo to send a
 * result column either back to the predecessor (left) or to a right-side id. Auth and relation
 * field ids given through setOperatorExtraFields reach the translator only if set before the first
 * translate(), since the translator is built once. getOperatorExtraFields reports the ids the
 * translator holds.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.etl.impl.processor.helper.refresh.JoinRefreshHandler;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchContext;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchesInfoUtils;
import com.solberix.direct.burger.etl.impl.processor.utils.relationinherit.JoinFieldsInfo;
import com.solberix.direct.burger.etl.impl.translator.JoinOperatorTranslator;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraFieldType;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class JoinOperatorProcessor extends AbstractCombinePipeOperatorProcessor {
    private JoinBean bean;
    /**
     * Null until translate(); once built it fixes the inherit flag and the extra field ids used
     * for the rest of this processor's life.
     */
    private JoinOperatorTranslator translator;
    /**
     * Set by setOperatorExtraFields; null means the translator keeps its own auth ids.
     */
    private List<String> authFieldIds;
    /**
     * Same as authFieldIds but for relation ids; null means the translator keeps its own.
     */
    private List<String> relationFieldIds;

    JoinOperatorProcessor(OperatorProcessorContext context, JoinBean bean) {
        super(context);
        this.bean = bean;
        NAME = OperatorConstances.OPERATOR_NAME.JOIN;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        translate();
        List<AnalysisField> leftFields = getPreFields();
        // An empty join adds nothing, so the predecessor's fields pass through unchanged.
        if (translator.isEmptyJoinOperator()) {
            return leftFields;
        }
        List<Projection> rightFields = translator.getRightProjections();
        JoinColumnInfo[] cols = translator.getJoinColumnInfos();
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        Set<String> hideFieldNames = new LinkedHashSet<>();
        // End nodes and hidden names are only needed when permissions and relations are inherited;
        // otherwise they stay empty.
        if (preProcessor.isInheritPermissionAndRelation()) {
            fieldEndNodes = getRealFieldBunchesInfo().getFieldBunch().getFieldEndNodes();
            hideFieldNames = translator.getHideFieldNames();
        }
        List<AnalysisField> fields = new ArrayList<AnalysisField>();
        // The end nodes are read by the same index as the join columns, so the bunch info must
        // list one end node per join column in the same order.
        for (int i = 0; i < cols.length; i++) {
            JoinColumnInfo col = cols[i];
            Type joinColType;
            // A left column takes its type from the predecessor's fields, a right column from the
            // right projections, both matched on the original column name.
            if (col.isLeft()) {
                joinColType = getLeftFieldType(leftFields, col.getOriginColumn());
            } else {
                joinColType = getRightFieldType(rightFields, col.getOriginColumn());
            }
            // An unresolvable type stops field building with an exception instead of producing an
            // untyped field.
            if (NullUtils.isNull(joinColType)) {
                throw new RuntimeEngineException("unable to find type for join operator processor: " + col.getOriginColumn());
            }
            if (preProcessor.isInheritPermissionAndRelation()) {
                FieldEndNode node = fieldEndNodes.get(i);
                // Flags whether the field carries inherited auth or relation and whether its
                // joined name is hidden.
                fields.add(AnalysisField.create(col.getJoinedColumn(), joinColType, true, node.isForAuthInherit(), node.isForRelationInherit(),
                        hideFieldNames.contains(col.getJoinedColumn())));
            } else {
                fields.add(AnalysisField.create(col.getJoinedColumn(), joinColType, true));
            }
        }
        return fields;
    }

    /**
     * Linear search by exact name; returns the first match or null.
     */
    private Type getLeftFieldType(List<AnalysisField> leftFields, String preFieldName) {
        for (AnalysisField leftField : leftFields) {
            if (CompareUtils.isEqual(leftField.getName(), preFieldName)) {
                return leftField.getType();
            }
        }
        return null;
    }

    /**
     * Matches projection name, not alias, because join infos refer to original right-side names.
     */
    private Type getRightFieldType(List<Projection> projections, String preFieldName) {
        for (Projection projection : projections) {
            if (CompareUtils.isEqual(projection.getName(), preFieldName)) {
                return projection.getType();
            }
        }
        return null;
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        translate();
        JoinFieldsInfo joinFieldsInfo = translator.getJoinFieldsInfo();
        // Without join info nothing was renamed, so the predecessor resolves the name directly.
        if (NullUtils.isNull(joinFieldsInfo)) {
            return preProcessor.getOriginFieldId(fieldName);
        }
        List<String> resultColumns = joinFieldsInfo.getResultColumns();
        List<String> baseResult = joinFieldsInfo.getBaseResult();
        Map<String, String> resultToLeftMap = joinFieldsInfo.getResultToLeftMap();
        Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();
        // For a result column, base results and left-mapped columns resolve through the
        // predecessor using their left name. Right-mapped columns return the mapped value itself,
        // since the right side is not part of the predecessor.
        for (String resultColumn : resultColumns) {
            if (CompareUtils.isEqual(resultColumn, fieldName)) {
                if (baseResult.contains(fieldName)) {
                    return preProcessor.getOriginFieldId(resultToLeftMap.get(fieldName));
                }
                if (resultToLeftMap.containsKey(fieldName)) {
                    return preProcessor.getOriginFieldId(resultToLeftMap.get(fieldName));
                }
                if (resultToRightMap.containsKey(fieldName)) {
                    return resultToRightMap.get(fieldName);
                }
            }
        }
        // Names not among the result columns, or result columns with no mapping, fall back to the
        // predecessor under the same name.
        return preProcessor.getOriginFieldId(fieldName);
    }

    @Override
    protected String getRealPreFieldId(String fieldName, String tableName) {
        translate();
        JoinFieldsInfo joinFieldsInfo = translator.getJoinFieldsInfo();
        // Join info wins when it resolves the name; otherwise the id is built from the table and
        // field name as given.
        if (!NullUtils.isNull(joinFieldsInfo)) {
            String preFieldId = getPreFieldFromInfo(joinFieldsInfo, fieldName, tableName);
            if (!NullUtils.isNull(preFieldId)) {
                return preFieldId;
            }
        }
        return getFieldID(tableName, fieldName);
    }

    @Override
    public Map<String, String> getRelationPairs() {
        Map<String, String> result = new HashMap<String, String>();
        translate();
        JoinFieldsInfo joinFieldsInfo = translator.getJoinFieldsInfo();
        // Copied into a set for the membership checks on right-side fields below.
        Set<String> relationFieldIds = new LinkedHashSet<>(translator.getRelationFieldIds());
        // Without join info the result is empty, dropping even the predecessor's pairs.
        if (NullUtils.isNull(joinFieldsInfo)) {
            return result;
        }
        Map<String, String> relationPairs = preProcessor.getRelationPairs();
        Map<String, String> leftToNameMap = keyValueSwap(joinFieldsInfo.getResultToLeftMap());
        Map<String, String> rightToNameMap = keyValueSwap(joinFieldsInfo.getResultToRightMap());
        // Each predecessor pair is re-keyed to the result name of its left field; a left field
        // absent from the result is stored with a null value.
        for (Map.Entry<String, String> relationPair : relationPairs.entrySet()) {
            result.put(relationPair.getKey(), leftToNameMap.get(relationPair.getValue()));
        }
        // Right-side pairs are only added when the translated real field id is among the
        // translator's relation field ids, keyed by that id.
        for (Map.Entry<String, String> entry : rightToNameMap.entrySet()) {
            String fieldId = idNameTranslator.getRealFieldId(entry.getKey());
            if (relationFieldIds.contains(fieldId)) {
                result.put(fieldId, entry.getValue());
            }
        }
        return result;
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        if (needProcess()) {
            try {
                // Unlike the group step, the refresh handler gets the predecessor's enabled
                // fields, i.e. the join's left input.
                List<AnalysisField> fields = getPreFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
                new JoinRefreshHandler(fields,
                        new LinkedHashMap<>(),
                        new HashSet<>(), context.getCurrentTableName(),
                        context.getVariable(),
                        IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed JoinBean error!", e);
            }
        }
        // The bean is appended even after a logged refresh failure, keeping one bean per step in
        // pipe order.
        beans.add(bean);
        return beans;
    }

    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        // One inner list is appended for this join after the predecessor's lists, listing auth ids
        // first, then relation ids.
        List<List<OperatorExtraField>> operatorExtraFields = preProcessor.getOperatorExtraFields();
        List<OperatorExtraField> extraFields = new ArrayList<>();
        // Called before the translator fields are read; this method does not call translate()
        // itself.
        getFields();
        translator.getAuthFieldIds().forEach(i -> extraFields.add(new OperatorExtraField(i, OperatorExtraFieldType.AUTH, 0)));
        translator.getRelationFieldIds().forEach(i -> extraFields.add(new OperatorExtraField(i, OperatorExtraFieldType.RELATION, 0)));
        operatorExtraFields.add(extraFields);
        return operatorExtraFields;
    }

    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> extraFields) {
        // A null list leaves earlier ids in place; any other list replaces both lists, even with
        // empty ones.
        if (extraFields == null) {
            return;
        }
        this.authFieldIds = new ArrayList<>();
        this.relationFieldIds = new ArrayList<>();
        for (OperatorExtraField field : extraFields) {
            switch (field.getType()) {
                case AUTH:
                    authFieldIds.add(field.getFieldId());
                    break;
                case RELATION:
                    relationFieldIds.add(field.getFieldId());
                default:
            }
        }
    }

    /**
     * Inverts a map; if two keys share a value, only one survives, and which one depends on the
     * input map's iteration order.
     */
    private Map<String, String> keyValueSwap(Map<String, String> nameToOriginNameMap) {
        Map<String, String> originNameToNameMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : nameToOriginNameMap.entrySet()) {
            originNameToNameMap.put(entry.getValue(), entry.getKey());
        }
        return originNameToNameMap;
    }

    private String getFieldID(String tableName, String fieldName) {
        return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
    }

    /**
     * Same resolution order as getRealOriginFieldId, but left names become ids of the given table
     * instead of going to the predecessor; null means unresolved.
     */
    private String getPreFieldFromInfo(JoinFieldsInfo joinFieldsInfo, String fieldName, String tableName) {
        List<String> resultColumns = joinFieldsInfo.getResultColumns();
        List<String> baseResult = joinFieldsInfo.getBaseResult();
        Map<String, String> resultToLeftMap = joinFieldsInfo.getResultToLeftMap();
        Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();
        for (String resultColumn : resultColumns) {
            if (CompareUtils.isEqual(resultColumn, fieldName)) {
                if (baseResult.contains(fieldName)) {
                    return getFieldID(tableName, resultToLeftMap.get(fieldName));
                }
                if (resultToLeftMap.containsKey(fieldName)) {
                    return getFieldID(tableName, resultToLeftMap.get(fieldName));
                }
                if (resultToRightMap.containsKey(fieldName)) {
                    return resultToRightMap.get(fieldName);
                }
            }
        }
        return null;
    }

    @Override
    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        translate();
        FieldBunchesInfo fieldBunchesInfo = preProcessor.getFieldBunchesInfo();
        JoinFieldsInfo joinFieldsInfo = translator.getJoinFieldsInfo();
        // With join info, the predecessor's bunches are extended through the join using the
        // translator's auth, relation and selected table ids; otherwise they pass through
        // unchanged.
        if (!NullUtils.isNull(joinFieldsInfo)) {
            return FieldBunchesInfoUtils.getJoinBunchesInfo(fieldBunchesInfo, joinFieldsInfo,
                    new FieldBunchContext(new HashMap<>(), new LinkedHashSet<>(translator.getAuthFieldIds()),
                            new LinkedHashSet<>(translator.getRelationFieldIds()), translator.getSelectedTableIds()));
        } else {
            return fieldBunchesInfo;
        }
    }

    @Override
    protected Set<String> getCurrentNewFieldName() {
        return getFieldNames(getCurrentFields());
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        translate();
        // The translator supplies the single join operator this step emits.
        return new ETLOperatorWrapper(Arrays.asList(translator.getOperator()));
    }

    @Override
    protected boolean needProcess() {
        // A join needs both a value and a target table; otherwise it is skipped.
        return bean.getValue() != null && bean.getValue().getTable() != null;
    }

    private void translate() {
        // Builds the translator once; extra ids set before this point override its own, and later
        // calls to setOperatorExtraFields no longer reach it.
        if (NullUtils.isNull(translator)) {
            List<AnalysisField> leftFields = getPreFields();
            translator = new JoinOperatorTranslator(this.bean, leftFields, context, preProcessor.isInheritPermissionAndRelation(), getConfigProvider());
            if (authFieldIds != null) {
                translator.setAuthFieldIds(authFieldIds);
            }
            if (relationFieldIds != null) {
                translator.setRelationFieldIds(relationFieldIds);
            }
        }
    }
}
