/*
 * Unions the current table's rows with those of other configured tables, and answers the pipe's
 * field-lineage questions about the merged result. A UnionOperatorTranslator is built lazily by
 * translate() from the bean and the preceding fields. It supplies the operator, the result columns
 * and types, and the per-column mapping to left and right source columns. Most methods call
 * translate() first. Auth and relation ids restored through setOperatorExtraFields reach the
 * translator only if they are set before the first translate(). Lineage lookups walk the
 * result-to-source column lists and prefer the left column.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchContext;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchesInfoUtils;
import com.solberix.burger.etl.impl.processor.helper.inherit.UnionFieldsInfo;
import com.solberix.burger.etl.impl.processor.helper.refresh.UnionRefreshHandler;
import com.solberix.burger.etl.impl.translator.UnionOperatorTranslator;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraFieldType;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.etl.utils.RowStreamUtils;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class UnionOperatorProcessor extends AbstractCombinePipeOperatorProcessor {
    /**
     * Per-table lists of restored field ids, indexed by table position; they stay null until
     * setOperatorExtraFields receives a non-empty list.
     */
    List<List<String>> authFieldIds;
    List<List<String>> relationFieldIds;
    private UnionBean bean;
    /**
     * Created on the first translate() and never rebuilt.
     */
    private UnionOperatorTranslator translator;

    UnionOperatorProcessor(OperatorProcessorContext context, UnionBean bean) {
        super(context);
        this.bean = bean;
        this.NAME = OperatorConstants.OPERATOR_NAME.UNION;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        translate();
        List<AnalysisField> preFields = this.getPreFields();
        // With no bean, the preceding fields pass through unchanged.
        if (NullUtils.isNull(this.bean)) {
            return preFields;
        }

        UnionEtlMeta unionInfo = translator.getUnionInfo();
        String[] totalCols = unionInfo.getTotalColumns();
        Type[] totalTypes = unionInfo.getTotalTypes();
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        Set<String> hideFieldNames = new HashSet<>();
        // Lineage nodes and hidden names are loaded only when inheriting; otherwise the empty list
        // is never indexed.
        if (this.preProcessor.isInheritPermissionAndRelation()) {
            fieldEndNodes = this.getRealFieldBunchesInfo().getFieldBunch().getFieldEndNodes();
            hideFieldNames = this.translator.getHideFieldNames();
        }
        List<AnalysisField> fields = new ArrayList<>();
        for (int i = 0; i < totalCols.length; i++) {
            if (this.preProcessor.isInheritPermissionAndRelation()) {
                // End nodes are read by the same position as totalCols, so the two must line up
                // one-to-one.
                FieldEndNode node = fieldEndNodes.get(i);
                fields.add(AnalysisField.create(totalCols[i], totalTypes[i], true,
                        node.isForAuthInherit(), node.isForRelationInherit(), hideFieldNames.contains(totalCols[i])));
            } else {
                fields.add(AnalysisField.create(totalCols[i], totalTypes[i], true));
            }
        }
        // Appends a Double tag column named from the result columns. By the argument order used
        // above, it is flagged for auth inheritance, not for relation inheritance, and marked
        // hidden.
        if (this.preProcessor.isInheritPermissionAndRelation()) {
            fields.add(AnalysisField.create(RowStreamUtils.getTagName(totalCols), Type.Double, true,
                    true, false,
                    true));
        }

        return fields;
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        translate();
        UnionFieldsInfo unionFieldsInfo = this.translator.getUnionFieldsInfo();
        // Without union field info, the name is resolved as if no union took place.
        if (NullUtils.isNull(unionFieldsInfo)) {
            return this.preProcessor.getOriginFieldId(fieldName);
        }
        List<String> resultColumns = unionFieldsInfo.getResultColumns();
        List<String> leftColumns = unionFieldsInfo.getLeftColumns();
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        int size = resultColumns.size();
        // Example: with resultColumns [a, b], leftColumns [a, null] and rightColumns [[x1, y1]],
        // "a" is passed up the chain as the left name "a". For "b" the left slot is null, so "y1"
        // is returned as is, without a lookup by the preceding processor.
        for (int i = 0; i < size; i++) {
            if (CompareUtils.isEqual(resultColumns.get(i), fieldName)) {
                String leftFieldName;
                if ((leftFieldName = leftColumns.get(i)) != null) {
                    return this.preProcessor.getOriginFieldId(leftFieldName);
                }
                for (List<String> rightFieldIds : rightColumns) {
                    String rightFieldId;
                    if ((rightFieldId = rightFieldIds.get(i)) == null) {
                        continue;
                    }
                    return rightFieldId;
                }
            }

        }
        // A name that is not a result column is returned unchanged.
        return fieldName;
    }

    private String getFieldID(String tableName, String fieldName) {
        return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
    }

    @Override
    protected String getRealPreFieldId(String fieldName, String tableName) {
        // Same column walk as getRealOriginFieldId. Here a left name is made into an id on the
        // given table instead of being passed up the chain.
        translate();
        UnionFieldsInfo unionFieldsInfo = this.translator.getUnionFieldsInfo();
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
        for (int i = 0; i < size; i++) {
            if (CompareUtils.isEqual(resultColumns.get(i), fieldName)) {
                String leftFieldName;
                if (!NullUtils.isNull(leftFieldName = leftColumns.get(i))) {
                    return getFieldID(tableName, leftFieldName);
                }
                for (List<String> rightFieldIds : rightColumns) {
                    String rightFieldId;
                    // Right entries are already field ids, so the first non-null one among the
                    // tables is returned directly.
                    if (!NullUtils.isNull(rightFieldId = rightFieldIds.get(i))) {
                        return rightFieldId;
                    }
                }
            }
        }
        // With no match or no info, the id is built from the given table and name.
        return getFieldID(tableName, fieldName);
    }

    @Override
    public Map<String, String> getRelationPairs() {
        Map<String, String> result = new HashMap<>();
        translate();
        UnionFieldsInfo unionFieldsInfo = this.translator.getUnionFieldsInfo();
        // Relation ids from every table are merged into one set for the membership test below.
        Set<String> relationFieldIds = translator.getRelationFieldIds().stream().flatMap(Collection::stream).collect(Collectors.toSet());
        if (NullUtils.isNull(unionFieldsInfo)) {
            return result;
        }
        List<String> resultColumns = unionFieldsInfo.getResultColumns();
        List<String> leftColumns = unionFieldsInfo.getLeftColumns();
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        Map<String, String> relationPairs = this.preProcessor.getRelationPairs();
        int size = resultColumns.size();
        // A preceding pair whose value is a left column keeps its key but now points at the result
        // column in the same position; pairs whose value is not a left column are dropped.
        for (Map.Entry<String, String> relationPair : relationPairs.entrySet()) {
            int index;
            if ((index = leftColumns.indexOf(relationPair.getValue())) == -1) {
                continue;
            }
            result.put(relationPair.getKey(), resultColumns.get(index));
        }
        // Each right-side id is resolved to its real field id and kept only if it is a relation
        // id. Because put overwrites, an origin id seen at several positions ends up mapped to the
        // last one.
        for (int i = 0; i < size; i++) {
            for (List<String> rightFieldIds : rightColumns) {
                String rightFieldId;
                if ((rightFieldId = rightFieldIds.get(i)) == null) {
                    continue;
                }
                String originFieldId = idNameTranslator.getRealFieldId(rightFieldId);
                if (originFieldId == null) {
                    continue;
                }
                if (relationFieldIds.contains(originFieldId)) {
                    result.put(originFieldId, resultColumns.get(i));
                }
            }
        }
        return result;
    }

    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        List<List<OperatorExtraField>> operatorExtraFields = this.preProcessor.getOperatorExtraFields();
        List<OperatorExtraField> extraFields = new ArrayList<>();
        getFields();// 调用下，触发一次对字段的判断
        List<List<String>> authFieldIds = this.translator.getAuthFieldIds();
        List<List<String>> relationFieldIds = this.translator.getRelationFieldIds();
        // The relation list is read at the same positions as the auth list. For each table index,
        // its auth ids are emitted first and then its relation ids, all tagged with that index.
        for (int index = 0; index < authFieldIds.size(); index++) {
            addExtraFields(extraFields, authFieldIds.get(index), OperatorExtraFieldType.AUTH, index);
            addExtraFields(extraFields, relationFieldIds.get(index), OperatorExtraFieldType.RELATION, index);
        }
        // All extra fields of this union go into one new inner list after the preceding
        // processor's lists.
        operatorExtraFields.add(extraFields);
        return operatorExtraFields;
    }

    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> extraFields) {
        if (extraFields == null || extraFields.isEmpty()) {
            return;
        }
        // The last field's index is taken as the highest table index, so the input must be ordered
        // by index, as getOperatorExtraFields emits it. A last index of 2, for example, gives
        // three lists.
        int size = extraFields.get(extraFields.size() - 1).getIndex();
        this.authFieldIds = createFieldIdList(size);
        this.relationFieldIds = createFieldIdList(size);
        for (OperatorExtraField field : extraFields) {
            switch (field.getType()) {
                case AUTH:
                    this.authFieldIds.get(field.getIndex()).add(field.getFieldId());
                    break;
                case RELATION:
                    this.relationFieldIds.get(field.getIndex()).add(field.getFieldId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        List<OperatorBean> beans = this.preProcessor.getRefreshedOperatorBean();
        // Only enabled preceding fields are given to the refresh, and it receives the bean itself.
        // A failure is logged, and the bean is still added.
        if (this.needProcess()) {
            try {
                List<AnalysisField> fields = this.getPreFields().stream().filter(
                        HideFieldUtils::isAnalysisFieldEnable
                ).collect(Collectors.toList());
                new UnionRefreshHandler(fields, new LinkedHashMap<>(), new HashSet<>(),
                        this.context.getCurrentTableName(), this.context.getVariable(),
                        IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed UnionBean error!", e);
            }
        }
        beans.add(this.bean);
        return beans;
    }

    private List<List<String>> createFieldIdList(int size) {
        List<List<String>> list = new ArrayList<>();
        // The bound is inclusive because size is the highest index: size 2 yields lists for
        // indexes 0, 1 and 2.
        for (int i = 0; i <= size; i++) {
            list.add(new ArrayList<>());
        }
        return list;
    }

    private void addExtraFields(List<OperatorExtraField> extraFields, List<String> fields, OperatorExtraFieldType type, int index) {
        fields.forEach(i ->
                extraFields.add(new OperatorExtraField(i, type, index))
        );
    }

    @Override
    protected Set<String> getCurrentNewFieldName() {
        // Names of every field getCurrentFields builds, including the tag column when inheriting.
        return getFieldNames(this.getCurrentFields());
    }

    @Override
    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        translate();
        FieldBunchesInfo fieldBunchesInfo = this.preProcessor.getFieldBunchesInfo();
        UnionFieldsInfo unionFieldsInfo = this.translator.getUnionFieldsInfo();
        // Auth and relation ids from every table are flattened into sets so the bunch builder can
        // test membership.
        Set<String> authFields = this.translator.getAuthFieldIds().stream().flatMap(Collection::stream).collect(Collectors.toSet());
        Set<String> relationFields = this.translator.getRelationFieldIds().stream().flatMap(Collection::stream).collect(Collectors.toSet());
        if (NullUtils.isNull(unionFieldsInfo)) {
            // Without union field info, the preceding processor's bunches are returned as they
            // are.
            return fieldBunchesInfo;
        }
        return FieldBunchesInfoUtils.getUnionBunchesInfo(fieldBunchesInfo, unionFieldsInfo,
                new FieldBunchContext(new HashMap<>(), authFields, relationFields, this.translator.getSelectedTableIds()));
    }


    @Override
    protected ETLOperatorWrapper realProcess() {
        translate();
        // Each call makes a new wrapper around the translator's single operator.
        return new ETLOperatorWrapper(Arrays.asList(new ETLOperator[]{translator.getOperator()}));
    }

    @Override
    protected boolean needProcess() {
        // A union with no tables or with only one table is skipped.
        return !NullUtils.isNull(this.bean.getValue()) && !isOnlyCurrentTable(this.bean.getValue().getTables());
    }

    private boolean isOnlyCurrentTable(List<JoinUnionBeanValueTable> tables) {
        return CollectionUtils.isEmpty(tables) || tables.size() == 1;
    }

    private void translate() {
        // The preceding fields and inherit flag read here stay fixed for this processor's
        // lifetime.
        if (NullUtils.isNull(this.translator)) {
            List<AnalysisField> leftFields = getPreFields();
            translator = new UnionOperatorTranslator(bean, leftFields, context, this.preProcessor.isInheritPermissionAndRelation(), this.getConfigProvider());
            // Restored ids replace the translator's own only when they were set before this first
            // build.
            if (this.authFieldIds != null) {
                this.translator.setAuthFieldIds(this.authFieldIds);
            }
            if (this.relationFieldIds != null) {
                this.translator.setRelationFieldIds(this.relationFieldIds);
            }
        }
    }
}
