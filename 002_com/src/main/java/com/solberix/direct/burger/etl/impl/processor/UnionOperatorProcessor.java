/*
 * Merges the previous stage's fields, as the left side, with further tables as a union stage in
 * the processor chain. It exposes the merged columns, their lineage, relation pairs and inherited
 * permission and relation markers. Most methods first call translate, which lazily builds a single
 * UnionOperatorTranslator from the bean and the previous fields. Any auth and relation id lists
 * restored by setOperatorExtraFields are handed to that translator, but only if they were set
 * before it is built. The translator's UnionFieldsInfo holds index-aligned column lists (result,
 * left, and one list per right table), which the lineage methods scan to map a result column back
 * to a left name or a right field id.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.etl.impl.processor.helper.refresh.UnionRefreshHandler;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchContext;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchesInfoUtils;
import com.solberix.direct.burger.etl.impl.processor.utils.relationinherit.UnionFieldsInfo;
import com.solberix.direct.burger.etl.impl.translator.UnionOperatorTranslator;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraFieldType;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class UnionOperatorProcessor extends AbstractCombinePipeOperatorProcessor {

    private UnionBean bean;
    private UnionOperatorTranslator translator;
    /**
     * Filled only by setOperatorExtraFields and read only when translate first builds the
     * translator; null means nothing was restored.
     */
    List<List<String>> authFieldIds;
    List<List<String>> relationFieldIds;

    UnionOperatorProcessor(OperatorProcessorContext context, UnionBean bean) {
        super(context);
        this.bean = bean;
        this.NAME = OperatorConstances.OPERATOR_NAME.UNION;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        // Columns and types come from the translator's union meta and are read at the same index
        // for each column.
        translate();
        List<AnalysisField> preFields = getPreFields();
        if (NullUtils.isNull(bean)) {
            return preFields;
        }
        UnionEtlMeta unionInfo = translator.getUnionInfo();
        String[] totalCols = unionInfo.getTotalColumns();
        Type[] totalTypes = unionInfo.getTotalTypes();
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        Set<String> hideFieldNames = new LinkedHashSet<>();
        // Inheritance markers and hidden names are computed only when the previous stage inherits
        // permission and relation; otherwise both stay empty and unused.
        if (preProcessor.isInheritPermissionAndRelation()) {
            fieldEndNodes = getRealFieldBunchesInfo().getFieldBunch().getFieldEndNodes();
            hideFieldNames = translator.getHideFieldNames();
        }
        List<AnalysisField> fields = new ArrayList();
        for (int i = 0; i < totalCols.length; i++) {
            if (preProcessor.isInheritPermissionAndRelation()) {
                FieldEndNode node = fieldEndNodes.get(i);
                // This relies on the field end nodes lining up one per result column, in the same
                // order.
                fields.add(AnalysisField.create(totalCols[i], totalTypes[i], true, node.isForAuthInherit(), node.isForRelationInherit(), hideFieldNames.contains(totalCols[i])));
            } else {
                fields.add(AnalysisField.create(totalCols[i], totalTypes[i], true));
            }
        }
        return fields;
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        translate();
        UnionFieldsInfo unionFieldsInfo = translator.getUnionFieldsInfo();
        if (NullUtils.isNull(unionFieldsInfo)) {
            return this.preProcessor.getOriginFieldId(fieldName);
        }
        List<String> resultColumns = unionFieldsInfo.getResultColumns();
        List<String> leftColumns = unionFieldsInfo.getLeftColumns();
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        int size = resultColumns.size();
        // The first result column with this name decides the answer. A non-null left name is
        // resolved through the previous processor; otherwise the first non-null right entry at
        // that index is returned as it is. For example, with result [a, b], left [a, null] and
        // right [[x1, y1]], asking for b returns y1.
        for (int i = 0; i < size; i++) {
            if (CompareUtils.isEqual(resultColumns.get(i), fieldName)) {
                String leftFieldName = leftColumns.get(i);
                // 这里取到的原血缘一定在某个表的表头内
                if (leftFieldName != null) {
                    return this.preProcessor.getOriginFieldId(leftFieldName);
                }
                for (List<String> rightFieldIds : rightColumns) {
                    String rightFieldId = rightFieldIds.get(i);
                    if (rightFieldId == null) {
                        continue;
                    }
                    return rightFieldId;
                }
            }
        }
        // Names that are not found, or are found with no non-null left or right source, come back
        // unchanged.
        return fieldName;
    }

    private String getFieldID(String tableName, String fieldName) {
        return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
    }

    @Override
    protected String getRealPreFieldId(String fieldName, String tableName) {
        translate();
        UnionFieldsInfo unionFieldsInfo = translator.getUnionFieldsInfo();
        // Without union info, the id is built straight from the given table and name.
        if (!NullUtils.isNull(unionFieldsInfo)) {
            return getPreFieldFromInfo(unionFieldsInfo, fieldName, tableName);
        }
        return getFieldID(tableName, fieldName);
    }

    private String getPreFieldFromInfo(UnionFieldsInfo unionFieldsInfo, String fieldName, String tableName) {
        List<String> resultColumns = unionFieldsInfo.getResultColumns();
        List<String> leftColumns = unionFieldsInfo.getLeftColumns();
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        int size = resultColumns.size();
        // A matched left name is rebuilt into an id with the given table; otherwise the first
        // non-null right id at that index is returned. Unmatched names are rebuilt from the table
        // and the name itself.
        for (int i = 0; i < size; i++) {
            if (CompareUtils.isEqual(resultColumns.get(i), fieldName)) {
                String leftFieldName = leftColumns.get(i);
                // 如果这个table不是左表，那getRealPreFieldId本身就不会被调用
                if (!NullUtils.isNull(leftFieldName)) {
                    return getFieldID(tableName, leftFieldName);
                }
                for (List<String> rightFieldIds : rightColumns) {
                    String rightFieldId = rightFieldIds.get(i);
                    if (!NullUtils.isNull(rightFieldId)) {
                        return rightFieldId;
                    }
                }
            }
        }
        return getFieldID(tableName, fieldName);
    }

    @Override
    public Map<String, String> getRelationPairs() {
        Map<String, String> result = new HashMap<>();
        translate();
        UnionFieldsInfo unionFieldsInfo = translator.getUnionFieldsInfo();
        // Per-table relation id lists are flattened into one set, used only for membership tests.
        Set<String> relationFieldIds = translator.getRelationFieldIds().stream()
                .flatMap(Collection::stream).collect(Collectors.toSet());
        // Without union info no relation pairs are inherited.
        if (NullUtils.isNull(unionFieldsInfo)) {
            return result;
        }
        List<String> resultColumns = unionFieldsInfo.getResultColumns();
        List<String> leftColumns = unionFieldsInfo.getLeftColumns();
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        Map<String, String> relationPairs = preProcessor.getRelationPairs();
        int size = resultColumns.size();
        // Each previous pair whose value is a left column is re-keyed to the result column at that
        // index. Pairs whose value is not among the left columns are dropped. For example, pair
        // k->c with left [a, c] and result [A, C] gives k->C.
        for (Map.Entry<String, String> relationPair : relationPairs.entrySet()) {
            // value是左表字段,这个字段在左表列中存在才能继承
            int index = leftColumns.indexOf(relationPair.getValue());
            if (index == -1) {
                continue;
            }
            result.put(relationPair.getKey(), resultColumns.get(index));
        }
        // For the right tables, each non-null id at every column position is resolved to its
        // original id and kept only if that id is a relation field. Later tables, and any earlier
        // left pair with the same key, are overwritten by HashMap.put.
        for (int i = 0; i < size; i++) {
            for (List<String> rightFieldIds : rightColumns) {
                String rightFieldId = rightFieldIds.get(i);
                if (rightFieldId == null) {
                    continue;
                }
                // 右表是单表,取出原血缘额为了判断是否是关系列
                String originFieldId = idNameTranslator.getRealFieldId(rightFieldId);
                if (originFieldId == null || !relationFieldIds.contains(originFieldId)) {
                    continue;
                }
                result.put(originFieldId, resultColumns.get(i));
            }
        }
        return result;
    }

    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        // The previous stages' list is extended in place with one new inner list for this stage.
        List<List<OperatorExtraField>> operatorExtraFields = preProcessor.getOperatorExtraFields();
        List<OperatorExtraField> extraFields = new ArrayList<>();
        // 确保translator初始化
        getFields();
        List<List<String>> authFieldIds = translator.getAuthFieldIds();
        List<List<String>> relationFieldIds = translator.getRelationFieldIds();
        // Auth and relation lists are walked together by table position, so the relation list must
        // be at least as long as the auth list. Each id is tagged with its type and that position.
        for (int index = 0; index < authFieldIds.size(); index++) {
            addExtraFields(extraFields, authFieldIds.get(index), OperatorExtraFieldType.AUTH, index);
            addExtraFields(extraFields, relationFieldIds.get(index), OperatorExtraFieldType.RELATION, index);
        }
        operatorExtraFields.add(extraFields);
        return operatorExtraFields;
    }

    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> extraFields) {
        if (extraFields == null || extraFields.isEmpty()) {
            return;
        }
        // The last entry's index sets the list count, so entries are expected to be ordered by
        // index. Three lists per type result when the last index is 2.
        int size = extraFields.get(extraFields.size() - 1).getIndex();
        authFieldIds = createFieldIdList(size);
        relationFieldIds = createFieldIdList(size);

        for (OperatorExtraField field : extraFields) {
            // Types other than AUTH and RELATION are ignored.
            switch (field.getType()) {
                case AUTH:
                    authFieldIds.get(field.getIndex()).add(field.getFieldId());
                    break;
                case RELATION:
                    relationFieldIds.get(field.getIndex()).add(field.getFieldId());
                    break;
                default:
                    break;
            }
        }
    }

    private List<List<String>> createFieldIdList(int size) {
        List<List<String>> list = new ArrayList<>();
        // The bound is inclusive, so size + 1 empty lists are returned, letting index size itself
        // be used.
        for (int i = 0; i <= size; i++) {
            list.add(new ArrayList<>());
        }
        return list;
    }

    private void addExtraFields(List<OperatorExtraField> extraFields, List<String> fields,
                                OperatorExtraFieldType type, int index) {
        fields.forEach(i -> extraFields.add(new OperatorExtraField(i, type, index)));
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        // Only enabled previous fields are passed to the refresh handler. Any exception is logged
        // as a warning, and the bean is still appended.
        if (needProcess()) {
            try {
                List<AnalysisField> fields = getPreFields().stream()
                        .filter(HideFieldUtils::isAnalysisFieldEnable)
                        .collect(Collectors.toList());
                new UnionRefreshHandler(fields, new LinkedHashMap<>(), new HashSet<>(), context.getCurrentTableName(), context.getVariable(), IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed UnionBean error!", e);
            }
        }
        beans.add(bean);
        return beans;
    }

    @Override
    protected Set<String> getCurrentNewFieldName() {
        // Names come from getCurrentFields, which itself triggers translate.
        return getFieldNames(getCurrentFields());
    }

    @Override
    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        translate();
        FieldBunchesInfo fieldBunchesInfo = preProcessor.getFieldBunchesInfo();
        UnionFieldsInfo unionFieldsInfo = translator.getUnionFieldsInfo();
        Set<String> authFields = translator.getAuthFieldIds().stream().flatMap(Collection::stream).collect(Collectors.toSet());
        Set<String> relationFields = translator.getRelationFieldIds().stream().flatMap(Collection::stream).collect(Collectors.toSet());
        // With union info, the previous bunches are remapped through the column mapping using the
        // flattened auth and relation sets and the selected tables; otherwise they pass through
        // unchanged.
        if (!NullUtils.isNull(unionFieldsInfo)) {
            return FieldBunchesInfoUtils.getUnionBunchesInfo(fieldBunchesInfo, unionFieldsInfo, new FieldBunchContext(new HashMap<>(), authFields, relationFields, translator.getSelectedTableIds()));
        }
        return fieldBunchesInfo;
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        // Only the translator is cached, so each call returns a new wrapper around the
        // translator's single operator.
        translate();
        return new ETLOperatorWrapper(Arrays.asList(translator.getOperator()));
    }

    @Override
    protected boolean needProcess() {
        // The union runs only when a value is set and it lists more than one table; a null, empty
        // or single-entry table list means just the current table.
        return !NullUtils.isNull(bean.getValue()) && !isOnlyCurrentTable(bean.getValue().getTables());
    }

    private boolean isOnlyCurrentTable(List<JoinUnionBeanValueTable> tables) {
        return CollectionUtils.isEmpty(tables) || tables.size() == 1;
    }

    private void translate() {
        // The translator is built once, so later changes to the previous fields or to the restored
        // id lists are not picked up.
        if (NullUtils.isNull(translator)) {
            List<AnalysisField> leftFields = getPreFields();
            translator = new UnionOperatorTranslator(bean, leftFields, context, preProcessor.isInheritPermissionAndRelation(), getConfigProvider());
            // Restored id lists are handed to the translator only if setOperatorExtraFields ran
            // before this first build.
            if (authFieldIds != null) {
                translator.setAuthFieldIds(authFieldIds);
            }
            if (relationFieldIds != null) {
                translator.setRelationFieldIds(relationFieldIds);
            }
        }
    }
}
