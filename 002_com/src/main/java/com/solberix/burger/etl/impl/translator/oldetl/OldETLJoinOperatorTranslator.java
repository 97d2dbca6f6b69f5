/*
 * Turns an older-format join bean into an ETL join operator. The constructor first builds a left
 * criteria that holds only the names and types of the preceding fields, and every left-side lookup
 * uses it. translate() rejects incomplete beans and converts the bean into a JoinOperatorInfo. It
 * then records in JoinFieldsInfo how each result column maps to its left column name and right
 * field id. After that it fills the inner builder with the join type, the left and right key
 * columns and the result column infos, checks the join type and builds the operator.
 * getJoinFieldsInfo is only meaningful after translate has run on a complete bean.
 */
package com.solberix.burger.etl.impl.translator.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.processor.helper.inherit.JoinFieldsInfo;
import com.solberix.burger.etl.impl.translator.ETLOperatorTranslatorHelper;
import com.solberix.burger.etl.impl.translator.FineOperatorBeanTranslator;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinField;
import com.solberix.burger.etl.impl.translator.fieldinfo.join.JoinItem;
import com.solberix.burger.etl.impl.translator.fieldinfo.join.JoinOperatorInfo;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldETLJoinOperatorTranslator {
    /**
     * Left side of the join, built once in the constructor; left key columns and left result types
     * are resolved against its projections.
     */
    private BaseCriteria criteria;
    private List<AnalysisField> preFields;
    private BaseCriteria rightCriteria;
    private AliasChecker checker;
    private Map<String, String> nameToFieldId = new HashMap<String, String>();
    /**
     * Set by translate; stays null before the first call and when the bean was incomplete.
     */
    private JoinFieldsInfo joinFieldsInfo;


    public OldETLJoinOperatorTranslator(List<AnalysisField> preFields, BaseCriteria rightCriteria, AliasChecker checker) {
        this.preFields = preFields;
        this.rightCriteria = rightCriteria;
        this.checker = checker;
        // Must run here because translate reads criteria's projections and assumes they already
        // exist.
        initFakeLeftCriteira();

    }

    // 用前序字段的名称和类型构造左criteria
    private void initFakeLeftCriteira() {
        List<Projection> leftProjections = new ArrayList<Projection>();
        for (AnalysisField analysisLeftField : preFields) {
            leftProjections.add(BaseProjections.field(analysisLeftField.getName(), analysisLeftField.getType()));
        }
        this.criteria = new BaseCriteriaBuilder().setProjections(leftProjections).build();
    }

    /**
     * Returns null for an incomplete bean. Otherwise an unsupported style, a key name missing from
     * either side, or fewer result items than basis pairs stops it with an exception.
     */
    public ETLOperator translate(JoinBean bean) {

        if (isEmptyJoinOperator(bean)) return null;

        JoinOperatorBuilder builder = new JoinOperatorBuilder();

        JoinOperatorInfo info = FineOperatorBeanTranslator.translate(bean);
        // Runs before the builder is filled, so joinFieldsInfo is already replaced even when a
        // later step throws.
        createJoinFieldsInfo(info);
        builder.setInfo(info);
        builder.setRightCriteria(rightCriteria);
        builder.setJoinType(getJoinType(info));
        // Left keys are set before the column infos are built, because right joins look result
        // columns up in them by position.
        builder.setLeftColum(getRelatingColumns(info, criteria.getProjections(), true));
        builder.setRightColum(getRelatingColumns(info, rightCriteria.getProjections(), false));
        // Reads the left and right key arrays back from the builder, so it has to come after both
        // setters.
        builder.setTotalColums(getJoinColumnInfos(builder));

        // The check is given the untranslated basis from the bean rather than the translated names
        // used above.
        ETLOperatorTranslatorHelper.checkJoinTypeInvalid(criteria, rightCriteria, bean.getValue().getBasis());

        return builder.build();
    }


    // JoinBean会出现一些不完整的结构
    private boolean isEmptyJoinOperator(JoinBean joinBean) {
        // True for a null bean, a missing value or table, or a basis or result that
        // CollectionUtils.isNotEmpty rejects.
        if (joinBean == null) return true;
        JoinBeanValue joinBeanValue = joinBean.getValue();

        return (joinBeanValue == null

                || !CollectionUtils.isNotEmpty(joinBeanValue.getBasis())

                || !CollectionUtils.isNotEmpty(joinBeanValue.getResult())

                || joinBeanValue.getTable() == null);
    }

    /**
     * basis.size() is the number of key pairs, and the first that many result items are treated as
     * the key result columns. Example: basis [[a,x],[b,y]] and result [A(a), B(b), C(left c),
     * D(right z)] gives baseResult [A,B], left map {C:c, A:a, B:b} and right map {D:id of z, A:id
     * of x, B:id of y}.
     */
    private void createJoinFieldsInfo(JoinOperatorInfo info) {
        JoinType joinType = getJoinType(info);
        List<String> resultColumns = getResultColumns(info);
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());
        int size = basis.size();
        List<String> baseResult = getBaseResult(info, size);
        Map<String, String> resultToLeftMap = getResultToLeftMap(info, size);
        Map<String, String> resultToRightMap = getResultToRightMap(info, size);
        setResultToBasisMap(resultToLeftMap, resultToRightMap, info);
        joinFieldsInfo = new JoinFieldsInfo(resultColumns, baseResult, resultToLeftMap, resultToRightMap, joinType);
    }

    /**
     * Handles only the first basis.size() result items and adds them to the maps built for the
     * later items. Each goes to the left map under its column name. If that column equals a pair's
     * left name, it also goes to the right map with the id of the pair's right field. A result
     * list shorter than the basis throws IndexOutOfBoundsException.
     */
    private void setResultToBasisMap(Map<String, String> resultToLeftMap, Map<String, String> resultToRightMap, JoinOperatorInfo info) {
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());
        List<JoinItem> joinResultItems = info.getResult();
        List<JoinField> beanValueTableFields = info.getBaseTable().getFields();
        for (int i = 0; i < basis.size(); i++) {
            JoinItem item = joinResultItems.get(i);
            resultToLeftMap.put(item.getName(), item.getColumnName());
            for (List<String> relatingPair : basis) {
                if (CompareUtils.isEqual(item.getColumnName(), relatingPair.get(0))) {
                    String rightTranslatedFieldName = relatingPair.get(1);
                    String fieldId = getFieldId(beanValueTableFields, rightTranslatedFieldName);
                    if (fieldId != null) {
                        resultToRightMap.put(item.getName(), fieldId);
                    }
                }
            }
        }
    }

    /**
     * Maps the numeric style straight to a JoinType. Any value outside 1 to 4 is logged and then
     * thrown as an EngineException.
     */
    private JoinType getJoinType(JoinOperatorInfo info) {
        int biJoinStyle = info.getStyle();
        switch (biJoinStyle) {
            case 1:
                return JoinType.LEFT_RIGHT_MERGE_JOIN;
            case 2:
                return JoinType.INNER_JOIN;
            case 3:
                return JoinType.LEFT_JOIN;
            case 4:
                return JoinType.RIGHT_JOIN;
            default:
                FineLoggerFactory.getLogger().error("not supported join type:" + biJoinStyle);
                throw new EngineException("not supported join type:" + biJoinStyle);
        }
    }

    private List<String> getResultColumns(JoinOperatorInfo info) {
        List<String> resultColumns = new ArrayList<String>();
        List<JoinItem> joinResultItems = info.getResult();
        for (JoinItem item : joinResultItems) {
            resultColumns.add(item.getName());
        }
        return resultColumns;
    }

    /**
     * Takes the names of the first size result items, the ones paired with join keys; size comes
     * from the basis length.
     */
    private List<String> getBaseResult(JoinOperatorInfo info, int size) {
        List<String> baseResult = new ArrayList<String>();
        List<JoinItem> joinResultItems = info.getResult();
        for (int i = 0; i < size; i++) {
            JoinItem item = joinResultItems.get(i);
            baseResult.add(item.getName());
        }
        return baseResult;
    }

    /**
     * For each basis pair it takes the first name for the left side and the second for the right,
     * and requires a projection with that name. Without a break the last matching projection wins,
     * though its name equals the searched one anyway. Empty projections give an empty array
     * without checking the basis. A missing name throws an EngineException.
     */
    private String[] getRelatingColumns(JoinOperatorInfo info, List<Projection> projections, boolean isLeft) {
        List<String> relatingColumns = new ArrayList<String>();
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());
        if (CollectionUtils.isNotEmpty(projections)) {
            for (List<String> relatingPair : basis) {
                String relatingName;
                if (isLeft) {
                    relatingName = relatingPair.get(0);
                } else {
                    relatingName = relatingPair.get(1);
                }
                Projection fieldMatch = null;
                for (Projection projection : projections) {
                    if (CompareUtils.isEqual(projection.getName(), relatingName)) {
                        fieldMatch = projection;
                    }
                }
                if (fieldMatch == null) {
                    throw new EngineException("field \"" + relatingName + "\" not found in projections");
                }
                relatingColumns.add(fieldMatch.getName());
            }
        }
        String[] colStrings = new String[relatingColumns.size()];
        relatingColumns.toArray(colStrings);
        return colStrings;
    }

    /**
     * 生成join结果列信息。
     * 右连接时，右侧结果列若对应某个左侧关联列，则换成对应的右侧关联列名。
     */
    private JoinColumnInfo[] getJoinColumnInfos(JoinOperatorBuilder builder) {
        JoinOperatorInfo info = builder.getInfo();
        List<JoinItem> result = info.getResult();
        int size = result.size();

        JoinColumnInfo[] joinCols = new JoinColumnInfo[size];
        for (int i = 0; i < size; i++) {
            JoinItem item = result.get(i);
            String name = item.getName();
            String originName = item.getColumnName();

            boolean isLeft = item.isLeft();
            if (!isLeft) {
                if (isRightJoin(info)) {
                    int basisIndex;
                    // Example: left keys [a,b] and right keys [x,y]. A right-side item whose
                    // column is b sits at index 1, so its origin becomes y.
                    if ((basisIndex = getBasisIndex(builder.getLeftColum(), originName)) != -1) {
                        originName = builder.getRightColum()[basisIndex];
                    }
                }
            }

            // May be null when the origin name is not among the projections of the item's side.
            Type type = getSimpleJoinColumnType(originName, isLeft);
            joinCols[i] = new JoinColumnInfo(name, originName, isLeft, type);
        }
        return joinCols;
    }

    /**
     * First matching projection wins; null when no name matches.
     */
    private Type getSimpleJoinColumnType(String originName, boolean left) {
        List<Projection> projections;
        if (left) {
            projections = criteria.getProjections();
        } else {
            projections = rightCriteria.getProjections();
        }

        for (Projection projection : projections) {
            if (CompareUtils.isEqual(projection.getName(), originName)) {
                return projection.getType();
            }
        }
        return null;
    }

    /**
     * Returns -1 when the name is not a left key, which leaves the origin name as it was.
     */
    private int getBasisIndex(String[] leftRelatingColumns, String originName) {
        for (int i = 0; i < leftRelatingColumns.length; i++) {
            if (CompareUtils.isEqual(leftRelatingColumns[i], originName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Starts after the key result items and keeps only right-side ones. Items whose column has no
     * field of that name in the base table are left out of the map.
     */
    private Map<String, String> getResultToRightMap(JoinOperatorInfo info, int size) {
        Map<String, String> resultToRightMap = new HashMap<String, String>();
        List<JoinField> beanValueTableFields = info.getBaseTable().getFields();
        List<JoinItem> joinResultItems = info.getResult();
        for (int i = size; i < joinResultItems.size(); i++) {
            JoinItem item = joinResultItems.get(i);
            if (!item.isLeft()) {
                String fieldId = getFieldId(beanValueTableFields, item.getColumnName());
                if (fieldId != null) {
                    resultToRightMap.put(item.getName(), fieldId);
                }
            }
        }
        return resultToRightMap;
    }

    private boolean isRightJoin(JoinOperatorInfo info) {
        // Style 4 is the value getJoinType maps to RIGHT_JOIN.
        return info.getStyle() == 4;
    }

    /**
     * First field with an equal name wins; null when none matches, and callers then skip the
     * entry.
     */
    private String getFieldId(List<JoinField> fields, String name) {
        for (JoinField field : fields) {
            if (CompareUtils.isEqual(field.getName(), name)) {
                return field.getId();
            }
        }
        return null;
    }

    /**
     * Starts after the key result items and maps each left-side item to its column name, without
     * checking that the column exists.
     */
    private Map<String, String> getResultToLeftMap(JoinOperatorInfo info, int size) {
        Map<String, String> resultToLeftMap = new HashMap<String, String>();
        List<JoinItem> joinResultItems = info.getResult();
        for (int i = size; i < joinResultItems.size(); i++) {
            JoinItem item = joinResultItems.get(i);
            if (item.isLeft()) {
                resultToLeftMap.put(item.getName(), item.getColumnName());
            }
        }
        return resultToLeftMap;
    }

    public Map<String, String> getNameToFieldId() {
        return nameToFieldId;
    }

    public JoinFieldsInfo getJoinFieldsInfo() {
        return joinFieldsInfo;
    }

    /**
     * Holds the pieces translate sets one by one until build() reads them. Being an inner class,
     * build can use the outer translator's checker.
     */
    private class JoinOperatorBuilder {

        /**
         * join基本信息
         */
        private JoinOperatorInfo info;

        /**
         * join算子名
         */
        private String operatorName;

        /**
         * join右边表达式
         */
        private BaseCriteria rightCriteria;

        /**
         * join左边引用
         */
        private String[] leftColum;

        /**
         * join右边引用
         */
        private String[] rightColum;

        /**
         * join类型
         */
        private JoinType joinType;

        /**
         * join算子有效列
         */
        private JoinColumnInfo[] totalColums;

        public JoinOperatorInfo getInfo() {
            return info;
        }

        public void setInfo(JoinOperatorInfo info) {
            this.info = info;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public BaseCriteria getRightCriteria() {
            return rightCriteria;
        }

        public void setRightCriteria(BaseCriteria rightCriteria) {
            this.rightCriteria = rightCriteria;
        }

        public String[] getLeftColum() {
            return leftColum;
        }

        public void setLeftColum(String[] leftColum) {
            this.leftColum = leftColum;
        }

        public String[] getRightColum() {
            return rightColum;
        }

        public void setRightColum(String[] rightColum) {
            this.rightColum = rightColum;
        }

        public JoinType getJoinType() {
            return joinType;
        }

        public void setJoinType(JoinType joinType) {
            this.joinType = joinType;
        }

        public JoinColumnInfo[] getTotalColums() {
            return totalColums;
        }

        public void setTotalColums(JoinColumnInfo[] totalColums) {
            this.totalColums = totalColums;
        }

        /**
         * The operator alias comes from the checker. Both key labels are built from the right
         * criteria's entity alias, so that criteria has to carry an entity.
         */
        public ETLOperator build() {
            return ETLOperators.join(
                    checker.getAlias(OperatorConstants.OPERATOR_NAME.JOIN),
                    rightCriteria,
                    "joinLeftBy_" + rightCriteria.getEntity().getAlias(),
                    leftColum,
                    "joinRightBy_" + rightCriteria.getEntity().getAlias(),
                    rightColum,
                    joinType,
                    totalColums
            );
        }
    }
}
