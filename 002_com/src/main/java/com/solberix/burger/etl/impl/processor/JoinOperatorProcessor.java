/*
 * Turns a join configuration bean into one ETL join operator and maps the joined output back to
 * upstream fields, right-side values and lineage for the pipe processor chain. translate() builds
 * the JoinOperatorTranslator once from the upstream fields. Most queries then read the
 * translator's join field info, which links each result column to a left upstream name or to a
 * right-map value. Auth and relation extension field ids come in through setOperatorExtraFields,
 * reach the translator only if set before the first translate(), and go back out through
 * getOperatorExtraFields. When the upstream processor inherits permissions and relations, output
 * fields also carry per-field inheritance flags taken from the lineage bunches.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchContext;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchesInfoUtils;
import com.solberix.burger.etl.impl.processor.helper.inherit.JoinFieldsInfo;
import com.solberix.burger.etl.impl.processor.helper.refresh.JoinRefreshHandler;
import com.solberix.burger.etl.impl.translator.JoinOperatorTranslator;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraFieldType;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class JoinOperatorProcessor extends AbstractCombinePipeOperatorProcessor {
    /**
     * Join configuration; getRefreshedOperatorBean refreshes it in place.
     */
    private JoinBean bean;
    /**
     * Built lazily by translate(), where null means not yet translated; it holds the operator, the
     * column info and the extension field ids that the queries read.
     */
    private JoinOperatorTranslator translator;

    //暂存扩展字段信息
    private List<String> authFieldIds;
    /**
     * Both lists stay null until setOperatorExtraFields receives a non-null list, and are copied
     * into the translator only when it is first built.
     */
    private List<String> relationFieldIds;

    /**
     * Package-private; OperatorProcessorFactory in this package creates it.
     */
    JoinOperatorProcessor(OperatorProcessorContext context, JoinBean bean) {
        super(context);
        this.bean = bean;
        this.NAME = OperatorConstants.OPERATOR_NAME.JOIN;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        translate();
        List<AnalysisField> leftFields = getPreFields();
        // An empty join passes the upstream fields through unchanged.
        if (translator.isEmptyJoinOperator()) {
            return leftFields;
        }
        JoinColumnInfo[] cols = translator.getJoinColumnInfos();

        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        Set<String> hideFieldNames = new HashSet<>();
        // Inheritance data is loaded only when the upstream processor inherits permissions and
        // relations; otherwise these stay empty and unused.
        if (preProcessor.isInheritPermissionAndRelation()) {
            FieldBunchesInfo fieldBunchesInfo = getRealFieldBunchesInfo();
            fieldEndNodes = fieldBunchesInfo.getFieldBunch().getFieldEndNodes();
            hideFieldNames = translator.getHideFieldNames();
        }

        List<AnalysisField> fields = new ArrayList<>();
        // One output field per join column, in column order. With inheritance on, column i takes
        // its flags from lineage end node i, so the end nodes must follow the same order and be at
        // least as many.
        for (int i = 0; i < cols.length; i++) {
            JoinColumnInfo col = cols[i];
            Type joinColType = col.getType();
            if (NullUtils.isNull(joinColType)) {
                // A column with no resolved type stops the build instead of producing an untyped
                // field.
                throw new RuntimeEngineException("unable to find type for join operator processor: " + col.getOriginColumn());
            }
            if (preProcessor.isInheritPermissionAndRelation()) {
                FieldEndNode node = fieldEndNodes.get(i);
                fields.add(AnalysisField.create(col.getJoinedColumn(), joinColType, true, node.isForAuthInherit(),
                        node.isForRelationInherit(), hideFieldNames.contains(col.getJoinedColumn())));
            } else {
                fields.add(AnalysisField.create(col.getJoinedColumn(), joinColType, true));
            }
        }
        return fields;
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        translate();
        JoinFieldsInfo joinFieldsInfo = translator.getJoinFieldsInfo();
        // Without join field info the name is treated as an upstream name.
        if (NullUtils.isNull(joinFieldsInfo)) {
            return preProcessor.getOriginFieldId(fieldName);
        }
        List<String> resultColumns = joinFieldsInfo.getResultColumns();
        List<String> baseResult = joinFieldsInfo.getBaseResult();
        Map<String, String> resultToLeftMap = joinFieldsInfo.getResultToLeftMap();
        Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();
        // For the matching result column, base or left-mapped names resolve upstream under their
        // left name, and names only in the right map return the right-map value as is. A name
        // matching no result column falls back to an upstream lookup with the name unchanged.
        for (String resultColumn : resultColumns) {
            if (CompareUtils.isEqual(resultColumn, fieldName)) {
                if (baseResult.contains(fieldName)) {
                    return preProcessor.getOriginFieldId(resultToLeftMap.get(fieldName));
                } else if (resultToLeftMap.containsKey(fieldName)) {
                    return preProcessor.getOriginFieldId(resultToLeftMap.get(fieldName));
                } else if (resultToRightMap.containsKey(fieldName)) {
                    return resultToRightMap.get(fieldName);
                }
            }
        }
        return preProcessor.getOriginFieldId(fieldName);
    }

    @Override
    protected String getRealPreFieldId(String fieldName, String tableName) {
        translate();
        JoinFieldsInfo joinFieldsInfo = translator.getJoinFieldsInfo();
        if (!NullUtils.isNull(joinFieldsInfo)) {
            // Join info wins when it resolves the name; otherwise the id is built from tableName
            // and fieldName.
            String preFieldId = getPreFieldFromInfo(joinFieldsInfo, fieldName, tableName);
            if (!NullUtils.isNull(preFieldId)) {
                return preFieldId;
            }
        }
        return getFieldID(tableName, fieldName);
    }

    @Override
    public Map<String, String> getRelationPairs() {
        Map<String, String> result = new HashMap<>();
        translate();
        JoinFieldsInfo joinFieldsInfo = translator.getJoinFieldsInfo();
        // Copied into a set for the membership tests on the right side below.
        Set<String> relationFieldIds = new HashSet<>(translator.getRelationFieldIds());
        if (NullUtils.isNull(joinFieldsInfo)) {
            return result;
        }
        Map<String, String> relationPairs = preProcessor.getRelationPairs();

        // Inverted maps run from source name to result name, so each upstream relation value is
        // renamed to its join result column, e.g. {r1: city} with result c1 taken from left city
        // gives {r1: c1}.
        Map<String, String> leftToNameMap = keyValueSwap(joinFieldsInfo.getResultToLeftMap());
        Map<String, String> rightToNameMap = keyValueSwap(joinFieldsInfo.getResultToRightMap());

        for (Map.Entry<String, String> relationPair : relationPairs.entrySet()) {
            result.put(relationPair.getKey(), leftToNameMap.get(relationPair.getValue()));
        }
        //右表
        for (Map.Entry<String, String> entry : rightToNameMap.entrySet()) {
            // Right-side names become real field ids and are kept only if they are among the
            // translator's relation field ids, keyed by that id.
            String fieldId = idNameTranslator.getRealFieldId(entry.getKey());
            if (relationFieldIds.contains(fieldId)) {
                result.put(fieldId, entry.getValue());
            }
        }
        return result;
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        // Appends to the upstream list so beans stay in pipeline order. The bean is refreshed in
        // place against the enabled upstream fields, and on failure the error is logged and the
        // bean appended as it stands.
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        if (needProcess()) {
            try {
                List<AnalysisField> fields = getPreFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
                new JoinRefreshHandler(fields, new LinkedHashMap(), new HashSet<>(), context.getCurrentTableName(), context.getVariable(), IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed JoinBean error!", e);
            }
        }
        beans.add(bean);
        return beans;
    }

    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        // Adds one list for this operator after the upstream lists, holding auth ids first and
        // then relation ids.
        List<List<OperatorExtraField>> operatorExtraFields = preProcessor.getOperatorExtraFields();
        List<OperatorExtraField> extraFields = new ArrayList();

        //需要调用getFields,初始化translator的扩展属性
        getFields();

        translator.getAuthFieldIds().forEach(i -> extraFields.add(new OperatorExtraField(i, OperatorExtraFieldType.AUTH, 0)));
        translator.getRelationFieldIds().forEach(i -> extraFields.add(new OperatorExtraField(i, OperatorExtraFieldType.RELATION, 0)));

        operatorExtraFields.add(extraFields);
        return operatorExtraFields;
    }

    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> extraFields) {
        // A null list keeps the previously set lists. Otherwise both lists are replaced, and types
        // other than AUTH and RELATION are ignored.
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
                    break;
            }
        }
    }

    /**
     * Inverts a map; when several keys share a value, whichever entry the HashMap iterates last
     * wins.
     */
    private Map<String, String> keyValueSwap(Map<String, String> nameToOriginNameMap) {
        Map<String, String> originNameToNameMap = new HashMap<>();
        for (Map.Entry<String, String> entry : nameToOriginNameMap.entrySet()) {
            originNameToNameMap.put(entry.getValue(), entry.getKey());
        }
        return originNameToNameMap;
    }

    /**
     * Builds a field id from table and field name with the shared id utility.
     */
    private String getFieldID(String tableName, String fieldName) {
        return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
    }

    /**
     * Matches like getRealOriginFieldId, but left-side names become ids under tableName instead of
     * resolving upstream. No match gives null so the caller can fall back.
     */
    private String getPreFieldFromInfo(JoinFieldsInfo joinFieldsInfo, String fieldName, String tableName) {
        List<String> resultColumns = joinFieldsInfo.getResultColumns();
        List<String> baseResult = joinFieldsInfo.getBaseResult();
        Map<String, String> resultToLeftMap = joinFieldsInfo.getResultToLeftMap();
        Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();
        for (String resultColumn : resultColumns) {
            if (CompareUtils.isEqual(resultColumn, fieldName)) {
                if (baseResult.contains(fieldName) || resultToLeftMap.containsKey(fieldName)) {
                    return getFieldID(tableName, resultToLeftMap.get(fieldName));
                } else if (resultToRightMap.containsKey(fieldName)) {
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
        // With join info, upstream lineage is extended using the join columns, the auth and
        // relation id sets and the selected table ids; otherwise upstream lineage is returned
        // unchanged.
        if (!NullUtils.isNull(joinFieldsInfo)) {
            return FieldBunchesInfoUtils.getJoinBunchesInfo(fieldBunchesInfo, joinFieldsInfo, new FieldBunchContext(new HashMap<>(), new HashSet<>(translator.getAuthFieldIds()), new HashSet(translator.getRelationFieldIds()), translator.getSelectedTableIds()));
        }
        return fieldBunchesInfo;
    }

    @Override
    protected Set<String> getCurrentNewFieldName() {
        // Every output column counts as new for a join.
        return getFieldNames(getCurrentFields());
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        translate();
        return new ETLOperatorWrapper(Arrays.asList(translator.getOperator()));
    }

    @Override
    protected boolean needProcess() {
        // Skipped unless both a value and its table are configured.
        return bean.getValue() != null && bean.getValue().getTable() != null;
    }

    private void translate() {
        // Built once, so extension ids set after this point do not reach the translator.
        if (NullUtils.isNull(translator)) {
            List<AnalysisField> leftFields = getPreFields();
            translator = new JoinOperatorTranslator(bean, leftFields, context, preProcessor.isInheritPermissionAndRelation(), getConfigProvider());
            if (authFieldIds != null) {
                translator.setAuthFieldIds(authFieldIds);
            }
            if (relationFieldIds != null) {
                translator.setRelationFieldIds(relationFieldIds);
            }
        }
    }
}
