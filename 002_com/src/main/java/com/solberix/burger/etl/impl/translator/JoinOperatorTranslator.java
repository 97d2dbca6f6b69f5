/*
 * Translates a join configuration bean into a join ETL operator whose left input is the current
 * analysis fields and whose right input is a criteria built over the bean's tables. The
 * constructor fixes the left side. The first call to getOperator, getJoinFieldsInfo or
 * getHideFieldNames lazily translates the bean into a JoinOperatorInfo. That same step computes
 * the authority, relation and selected-table ids, which it caches in fields. Right projections,
 * key columns, column infos and the built operator are cached too, so each is computed at most
 * once per instance. When inheriting, right-side fields hidden by authority or relations are added
 * to the join info as extras.
 */
package com.solberix.burger.etl.impl.translator;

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
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.DefaultOperatorProcessorBaseCriteriaProvider;
import com.solberix.burger.etl.impl.OperatorProcessorBaseCriteriaProvider;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.processor.helper.inherit.JoinFieldsInfo;
import com.solberix.burger.etl.impl.processor.helper.inherit.PathMedianHelper;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinField;
import com.solberix.burger.etl.impl.translator.fieldinfo.join.JoinInfoTable;
import com.solberix.burger.etl.impl.translator.fieldinfo.join.JoinItem;
import com.solberix.burger.etl.impl.translator.fieldinfo.join.JoinOperatorInfo;
import com.solberix.burger.etl.impl.translator.helper.VariableContext;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class JoinOperatorTranslator {


    /**
     * Left-side criteria; its projections are exactly the analysis fields passed to the
     * constructor, in their order.
     */
    private BaseCriteria criteria;
    private AliasChecker checker;
    private JoinBean joinBean;
    private JoinOperatorInfo joinOperatorInfo;
    /**
     * Lazily filled caches of the left and right join-key names, index-aligned with the basis
     * pairs.
     */
    private String[] leftColumn;
    private String[] rightColumn;
    private List<Projection> rightProjection;
    private JoinColumnInfo[] joinColumnInfo;
    private ETLOperator operator;
    private IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
    /**
     * Hidden left analysis fields, handed to the join info as extras when inheriting.
     */
    private List<AnalysisField> extendedLeftFields = new ArrayList<AnalysisField>();
    private List<RelationPath> relationPathForHideFields;
    private List<String> authFieldIds;
    private List<String> relationFieldIds;
    /**
     * Right field alias to table id; rebuilt as a side effect whenever the right projections are
     * built.
     */
    private Map<String, String> fieldNameToTableIdMap;
    private Set<String> selectedTableIds;
    /**
     * Whether hidden authority and relation fields are carried through; also selects which
     * authorities the right criteria uses.
     */
    private boolean inherit;
    private JoinFieldsInfo joinFieldsInfo;
    private EntityCreatorConfProvider confProvider;
    private OperatorProcessorBaseCriteriaProvider criteriaProvider = new DefaultOperatorProcessorBaseCriteriaProvider();
    private VariableContext variableContext;


    /**
     * Only builds state here; no bean translation or config lookup happens until a getter needs
     * it.
     */
    public JoinOperatorTranslator(JoinBean joinBean,
                                  List<AnalysisField> analysisFields,
                                  OperatorProcessorContext context,
                                  boolean inherit,
                                  EntityCreatorConfProvider confProvider) {
        this.variableContext = new VariableContext(
                context.getVariable(),
                context.getCreatorAuthority(),
                context.getBunchInfoCreateContext(),
                context.getCurrentTableId());
        this.joinBean = joinBean;
        this.checker = context.getChecker();
        List<Projection> leftProjections = new ArrayList<Projection>();
        // Every field becomes a left projection, hidden ones included, so key lookups against the
        // left side also see hidden fields.
        for (AnalysisField analysisLeftField : analysisFields) {
            leftProjections.add(BaseProjections.field(analysisLeftField.getName(), analysisLeftField.getType()));
            if (analysisLeftField.isHidden()) {
                extendedLeftFields.add(analysisLeftField);
            }
        }
        this.criteria = new BaseCriteriaBuilder().setProjections(leftProjections).build();
        this.inherit = inherit;
        this.confProvider = confProvider;
    }

    /**
     * Returns null for an empty join configuration; otherwise builds the operator once and returns
     * the same instance on later calls.
     */
    public ETLOperator getOperator() {
        if (isEmptyJoinOperator()) {
            return null;
        }
        if (NullUtils.isNull(operator)) {
            JoinOperatorBuilder builder = new JoinOperatorBuilder();
            JoinOperatorInfo info = getJoinOperatorInfo();
            builder.setInfo(info);
            // The right criteria is built before the key columns, so right projections and the
            // alias-to-table map are already cached when getRightColumn reads them.
            BaseCriteria rightCriteria = getRightCriteria();
            builder.setRightCriteria(rightCriteria);
            builder.setJoinType(getJoinType(info));
            builder.setLeftColum(getLeftColumn());
            builder.setRightColum(getRightColumn());
            builder.setTotalColums(getJoinColumnInfos());
            // The join type is validated against both sides and the basis before building, so an
            // invalid combination fails here rather than producing an operator.
            ETLOperatorTranslatorHelper.checkJoinTypeInvalid(criteria, rightCriteria, joinBean.getValue().getBasis());
            operator = builder.build();
        }
        return operator;


    }


    private String[] getRightColumn() {
        if (NullUtils.isNull(rightColumn)) {
            // Uses the second element of each basis pair, matched against the right projections.
            rightColumn = getRelatingColumns(
                    getJoinOperatorInfo(),
                    getRightProjections(), false);
        }
        return rightColumn;
    }

    private String[] getLeftColumn() {
        if (NullUtils.isNull(leftColumn)) {
            leftColumn = getRelatingColumns(getJoinOperatorInfo(), criteria.getProjections(), true);
        }
        return leftColumn;
    }

    /**
     * The create methods below read joinOperatorInfo's base table, so they must run after the
     * assignment; each skips its work if its list was already set.
     */
    private JoinOperatorInfo getJoinOperatorInfo() {
        if (NullUtils.isNull(joinOperatorInfo)) {
            joinOperatorInfo = FineOperatorBeanTranslator.translate(joinBean);
            createAuthFieldIds();
            createRelationFieldIds();
            createSelectedTableIds();

            // Right-side hide ids are computed only when inheriting and the variable context does
            // not mark fields as needing no extension; otherwise the info carries no extras.
            if (inherit && !variableContext.isFieldsNoNeedExtend()) {
                List<String> rightAuthHideFieldIds = createRightAuthHideFieldIds();
                List<String> rightRelationHideFieldIds = createRightRelationHideFieldIds();
                FineLoggerFactory.getLogger().debug("************************get Join rightAuthHideFieldIds************************");
                rightAuthHideFieldIds.forEach(id->{
                    FineLoggerFactory.getLogger().debug("************************join rightAuthHideFieldIds************************");
                    FineLoggerFactory.getLogger().debug(id);
                });
                rightRelationHideFieldIds.forEach(id->{
                    FineLoggerFactory.getLogger().debug("************************join rightRelationHideFieldIds************************");
                    FineLoggerFactory.getLogger().debug(id);
                });

                joinOperatorInfo.addExtra(extendedLeftFields, rightAuthHideFieldIds, rightRelationHideFieldIds);
            }


        }
        return joinOperatorInfo;
    }

    /**
     * Relation paths are computed once, from the base table's id and the current table's display
     * name.
     */
    private void createRelationPathForHideFields() {
        if (relationPathForHideFields != null) {
            return;
        }
        String tableId = idNameTranslator.getTableId(joinOperatorInfo.getBaseTable().getName());
        relationPathForHideFields = PathMedianHelper.getRelationPathForAuth(tableId, confProvider, getCurrentTableTransferName());
    }

    private String getCurrentTableTransferName() {
        String tableName = idNameTranslator.getTableName(variableContext.getCurrentTableId());
        // Falls back to the literal "unknown table" when the config has no transfer name for the
        // current table.
        return confProvider.getTableTransferName(tableName).orElse("unknown table");
    }

    /**
     * Keeps the authority field ids that are not fields of the base table, compared by real field
     * id, preserving authFieldIds order. Example: auth ids [f1, f2] with base fields {f1} gives
     * [f2].
     */
    private List<String> createRightAuthHideFieldIds() {
        List<String> hideFieldIds = new ArrayList<String>();
        Set<String> fieldIds = joinOperatorInfo.getBaseTable().getFields().stream()
                .map(f -> idNameTranslator.getRealFieldId(f.getId()))
                .collect(Collectors.toSet());
        hideFieldIds.addAll(authFieldIds.stream().filter(f -> !fieldIds.contains(f)).collect(Collectors.toList()));
        return hideFieldIds;
    }

    /**
     * Same filter as the authority version, applied to the relation field ids.
     */
    private List<String> createRightRelationHideFieldIds() {
        List<String> hideFieldIds = new ArrayList<String>();
        Set<String> fieldIds = joinOperatorInfo.getBaseTable().getFields().stream()
                .map(f -> idNameTranslator.getRealFieldId(f.getId()))
                .collect(Collectors.toSet());
        hideFieldIds.addAll(relationFieldIds.stream().filter(f -> !fieldIds.contains(f)).collect(Collectors.toList()));
        return hideFieldIds;
    }

    /**
     * Loads the base table's authority fields only when inheriting, the table id is non-empty and
     * fields need extending; in every other case the list is empty.
     */
    private void createAuthFieldIds() {
        if (authFieldIds != null) {
            return;
        }
        String tableId = idNameTranslator.getTableId(joinOperatorInfo.getBaseTable().getName());
        if (inherit && !StringUtils.isEmpty(tableId) && !variableContext.isFieldsNoNeedExtend()) {
            authFieldIds = new ArrayList<String>(HideFieldUtils.getAuthorityFieldsByTableId(tableId,
                    BunchInfoCreateContext.createDefault(),
                    getEntityCreateContextForFieldInfo(confProvider)));
        } else {
            authFieldIds = new ArrayList<String>();
        }

    }

    /**
     * Yields an empty set when the base table name maps to no id, else a set holding only the base
     * table id.
     */
    private void createSelectedTableIds() {
        if (selectedTableIds != null) {
            return;
        }
        selectedTableIds = new HashSet<String>();
        String tableId = idNameTranslator.getTableId(joinOperatorInfo.getBaseTable().getName());
        if (StringUtils.isEmpty(tableId)) {
            return;
        }
        selectedTableIds.add(tableId);
    }

    /**
     * Each relation path contributes the first attached field id of its last relation; duplicates
     * across paths are dropped while keeping first-seen order.
     */
    private void createRelationFieldIds() {
        if (relationFieldIds != null) {
            return;
        }
        if (inherit && !variableContext.isFieldsNoNeedExtend()) {
            createRelationPathForHideFields();
            relationFieldIds = relationPathForHideFields
                    .stream()
                    .map(r -> {
                        List<Relation> path = r.getPath();
                        Relation relation = path.get(path.size() - 1);
                        return relation.getAttachedFieldId().getIds().get(0);
                    })
                    .distinct()
                    .collect(Collectors.toList());
        } else {
            relationFieldIds = new ArrayList<String>();
        }
    }

    /**
     * Union of the pre-hide, authority and relation hide-field names. Calling it forces the lazy
     * bean translation.
     */
    public Set<String> getHideFieldNames() {
        Set<String> hideFieldNames = new HashSet<String>();
        hideFieldNames.addAll(getJoinOperatorInfo().getPreHideNameToField().keySet());
        hideFieldNames.addAll(getJoinOperatorInfo().getAuthNameToField().keySet());
        hideFieldNames.addAll(getJoinOperatorInfo().getRelationNameToField().keySet());
        return hideFieldNames;
    }


    /**
     * The first k result items, where k is the number of basis pairs, are treated as the join-key
     * outputs. The later items are ordinary left or right columns.
     */
    private JoinFieldsInfo createJoinFieldsInfo(JoinOperatorInfo info) {
        JoinType joinType = getJoinType(info);
        List<String> resultColumns = getResultColumns(info);
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());
        List<String> baseResult = getBaseResult(info, basis.size());
        Map<String, String> resultToLeftMap = getResultToLeftMap(info, basis.size());
        Map<String, String> resultToRightMap = getResultToRightMap(info, basis.size());
        // Adds the key outputs to the two maps after the non-key entries are filled, so both maps
        // cover every mapped result column.
        setResultToBasisMap(resultToLeftMap, resultToRightMap, info);
        return new JoinFieldsInfo(resultColumns, baseResult, resultToLeftMap, resultToRightMap, joinType);
    }

    /**
     * For each key output i, maps its name to its left column name and, through the basis pair
     * whose left name matches, to the right field's id. Example: basis [[a, x]] and result item 0
     * named K with column a gives left K→a and right K→id of x. If several pairs match, the last
     * one wins.
     */
    private void setResultToBasisMap(Map<String, String> resultToLeftMap, Map<String, String> resultToRightMap, JoinOperatorInfo info) {
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());
        List<JoinItem> joinResultItems = info.getResult();

        // Right fields from all joined tables are searched together, so a field name shared by two
        // tables resolves to the first table's field.
        List<JoinField> beanValueTableFields = new ArrayList<JoinField>();
        info.getTables().forEach(t -> {
            beanValueTableFields.addAll(t.getFields());
        });
        for (int i = 0; i < basis.size(); i++) {
            JoinItem item = joinResultItems.get(i);
            resultToLeftMap.put(item.getName(), item.getColumnName());
            for (List<String> relatingPair : basis) {
                if (CompareUtils.isEqual(item.getColumnName(), relatingPair.get(0))) {
                    String fieldId = getFieldId(beanValueTableFields, relatingPair.get(1));
                    if (fieldId != null) {
                        resultToRightMap.put(item.getName(), fieldId);
                    }
                }
            }
        }
    }


    /**
     * Built once from the translated info and reused by isBasis.
     */
    public JoinFieldsInfo getJoinFieldsInfo() {
        if (NullUtils.isNull(joinFieldsInfo)) {
            joinFieldsInfo = createJoinFieldsInfo(getJoinOperatorInfo());
        }
        return joinFieldsInfo;
    }


    /**
     * Null until the join info has been translated, unless set beforehand; a preset list stops
     * createRelationFieldIds from computing its own.
     */
    public List<String> getRelationFieldIds() {
        return relationFieldIds;
    }

    public void setRelationFieldIds(List<String> relationFieldIds) {
        this.relationFieldIds = relationFieldIds;
    }

    /**
     * Null until the join info has been translated; after that it is empty or holds the base table
     * id.
     */
    public Set<String> getSelectedTableIds() {
        return selectedTableIds;
    }


    /**
     * Null until the join info has been translated, unless set beforehand; a preset list is used
     * as is.
     */
    public List<String> getAuthFieldIds() {
        return authFieldIds;
    }

    public void setAuthFieldIds(List<String> authFieldIds) {
        this.authFieldIds = authFieldIds;
    }

    /**
     * The join counts as empty, and getOperator returns null, when the bean, its value, basis,
     * result or table is missing or empty.
     */
    public boolean isEmptyJoinOperator() {
        if (joinBean == null) {
            return true;
        }
        JoinBeanValue joinBeanValue = joinBean.getValue();
        return joinBeanValue == null
                || CollectionUtils.isEmpty(joinBeanValue.getBasis())
                || CollectionUtils.isEmpty(joinBeanValue.getResult())
                || joinBeanValue.getTable() == null;
    }

    /**
     * Non-static so that build can reach the outer alias checker.
     */
    private class JoinOperatorBuilder {
        private JoinOperatorInfo info;
        private String operatorName;
        private BaseCriteria rightCriteria;
        private String[] leftColum;
        private String[] rightColum;
        private JoinType joinType;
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
         * The operator alias comes from the checker for the join operator name. The left and right
         * key labels are "joinLeftBy_" and "joinRightBy_" plus the right entity's alias, so build
         * needs rightCriteria to be set first.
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
                    totalColums);

        }
    }


    /**
     * Builds one column descriptor per result item, in result order, and caches the array.
     */
    public JoinColumnInfo[] getJoinColumnInfos() {
        if (NullUtils.isNull(joinColumnInfo)) {
            JoinOperatorInfo info = getJoinOperatorInfo();
            List<JoinItem> result = info.getResult();
            int size = result.size();
            List<JoinColumnInfo> joinColumnInfoList = new ArrayList<JoinColumnInfo>();
            for (int i = 0; i < size; i++) {
                JoinItem item = result.get(i);
                String name = item.getName();
                String originName = item.getColumnName();
                boolean isLeft = item.isLeft();
                //注意，如果是左表字段，需要查看该字段是否真存在于左侧
                if (isLeft) {
                    // A left item whose source column is not among the left projections fails the
                    // whole translation.
                    if (!isLeftFieldExist(originName)) {
                        throw new EngineException("field \"" + originName + "\" not found in left projections");
                    }
                } else {
                    originName = getRightFieldOriginName(info, name, originName);
                }
                Type type;
                // Key outputs get a type merged from both sides' key at index i, which relies on
                // key outputs occupying the first k result positions. Other columns take their
                // side's projection type, or null if the name is not found.
                if (isBasis(name)) {
                    type = getBaseJoinColumnType(i);
                } else {
                    type = getSimpleJoinColumnType(originName, isLeft);
                }
                joinColumnInfoList.add(new JoinColumnInfo(name, originName, isLeft, type));
            }
            joinColumnInfo = joinColumnInfoList.toArray(new JoinColumnInfo[joinColumnInfoList.size()]);
        }
        return joinColumnInfo;
    }

    /**
     * Returns false for empty left projections; otherwise any left projection whose name equals
     * the name passed in counts.
     */
    private boolean isLeftFieldExist(String originName) {
        List<Projection> projections = criteria.getProjections();
        if (CollectionUtils.isEmpty(projections)) {
            return false;
        }
        return projections.stream().anyMatch(p -> CompareUtils.isEqual(p.getName(), originName));
    }

    /**
     * Only for a right join: a key output whose source name is a left key column is renamed to the
     * right key at the same index. Example: basis [[a, x]], right join, item K with column a gives
     * x. In every other case the name passes through unchanged.
     */
    private String getRightFieldOriginName(JoinOperatorInfo info, String name, String originName) {
        int basisIndex;
        if (isRightJoin(info) && (basisIndex = getBasisIndex(getLeftColumn(), originName)) != -1) {
            if (isBasis(name)) {
                originName = getRightColumn()[basisIndex];
            }
        }
        return originName;
    }

    private Type getBaseJoinColumnType(int i) {
        String leftFieldName = getLeftColumn()[i];
        String rightFieldName = getRightColumn()[i];
        // Both key types are looked up by name on their own side and combined by
        // OutputTypeVisitor.
        return OutputTypeVisitor.update(getSimpleJoinColumnType(leftFieldName, true), getSimpleJoinColumnType(rightFieldName, false));
    }

    /**
     * Returns the type of the first projection with the matching name on the chosen side, or null
     * when none matches.
     */
    private Type getSimpleJoinColumnType(String originName, boolean isLeft) {
        List<Projection> projections;
        if (isLeft) {
            projections = criteria.getProjections();
        } else {
            projections = getRightProjections();
        }
        for (Projection projection : projections) {
            if (CompareUtils.isEqual(projection.getName(), originName)) {
                return projection.getType();
            }
        }
        return null;
    }

    private boolean isBasis(String name) {
        return getJoinFieldsInfo().getBaseResult().contains(name);
    }

    /**
     * Returns the first index whose key equals the name passed in, or -1.
     */
    private int getBasisIndex(String[] leftRelatingColumns, String originName) {
        for (int i = 0; i < leftRelatingColumns.length; i++) {
            if (CompareUtils.isEqual(leftRelatingColumns[i], originName)) {
                return i;
            }
        }
        return -1;
    }


    // style 4 is the right join
    private boolean isRightJoin(JoinOperatorInfo info) {
        return info.getStyle() == 4;
    }


    /**
     * Built once from the join info's tables; also rebuilds fieldNameToTableIdMap.
     */
    public List<Projection> getRightProjections() {

        if (NullUtils.isNull(rightProjection)) {
            JoinOperatorInfo info = getJoinOperatorInfo();
            List<JoinInfoTable> tables = info.getTables();
            rightProjection = getRightProjections(tables);
        }
        return rightProjection;
    }


    /**
     * Not cached; each call builds a fresh criteria, with the first joined table as the main table
     * and all tables listed.
     */
    private BaseCriteria getRightCriteria() {
        JoinOperatorInfo info = getJoinOperatorInfo();
        List<String> tableIds = info.getTables().stream()
                .map(t -> idNameTranslator.getTableId(t.getName()))
                .collect(Collectors.toList());
        // The config provider passed here excludes the current table's relations, and the
        // authorities depend on the inherit flag.
        EntityCreateContext entityCreateContext = getEntityCreateContextForFieldInfo(criteriaProvider.getConfProviderExcludeCurrentTableRelation(variableContext.getCurrentTableId(), confProvider));
        // Called for its side effect: it fills rightProjection and fieldNameToTableIdMap, which
        // are read directly below.
        getRightProjections();
        return criteriaProvider.createBaseCriteria(tableIds.get(0),
                tableIds,
                rightProjection,
                fieldNameToTableIdMap,
                entityCreateContext, variableContext.getAuthorities(inherit));
    }


    /**
     * Maps the info's numeric join style to a join type: 1 is merge, 2 inner, 3 left, 4 right. Any
     * other value is logged and then throws.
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


    /**
     * Covers only non-key result items taken from the right side, mapping each output name to the
     * id of the right field with that column name. Items whose field cannot be found are left out.
     */
    private Map<String, String> getResultToRightMap(JoinOperatorInfo info, int size) {
        Map<String, String> resultToRightMap = new HashMap<String, String>();

        List<JoinField> beanValueTableFields = new ArrayList<JoinField>();
        info.getTables().forEach(t -> {
            beanValueTableFields.addAll(t.getFields());
        });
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

    /**
     * First field whose name matches, or null.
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
     * Covers only non-key left result items, mapping each output name to its source column name.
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


    /**
     * All output column names in result order, key outputs included.
     */
    private List<String> getResultColumns(JoinOperatorInfo info) {
        List<String> resultColumns = new ArrayList<String>();
        List<JoinItem> joinResultItems = info.getResult();
        for (JoinItem item : joinResultItems) {
            resultColumns.add(item.getName());
        }
        return resultColumns;
    }

    /**
     * Names of the first size result items, which are the join-key outputs; the result must hold
     * at least size items.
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
     * Picks each basis pair's left or right name and checks that it exists among the projections.
     * The array keeps basis order. If the projections are empty no check happens and the array is
     * empty.
     */
    private String[] getRelatingColumns(JoinOperatorInfo info, List<Projection> projections, boolean isLeft) {
        List<String> relatingColumns = new ArrayList<String>();
        String relatingName;
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());
        if (CollectionUtils.isNotEmpty(projections)) {
            for (List<String> relatingPair : basis) {
                if (isLeft) {
                    relatingName = relatingPair.get(0);
                } else {
                    relatingName = relatingPair.get(1);
                }
                Projection fieldMatch = null;
                // The scan has no break, so with duplicate names the last matching projection is
                // the one kept.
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
     * Each joined field is resolved to its configured field through the table's field info. It
     * becomes a projection with the configured name and type, aliased by the join field's name. An
     * alias repeated across tables maps to the table processed last.
     */
    private List<Projection> getRightProjections(List<JoinInfoTable> tables) {
        EntityCreateContext entityCreateContext = getEntityCreateContextForFieldInfo(confProvider);
        List<Projection> projections = new ArrayList<Projection>();
        fieldNameToTableIdMap = new HashMap<String, String>();
        for (JoinInfoTable table : tables) {
            List<JoinField> fields = table.getFields();
            String tableId = idNameTranslator.getTableId(table.getName());
            Optional<FieldInfo> optionalFieldInfo = confProvider.getFieldInfo(tableId, entityCreateContext);
            // A table with no field info in the config stops the translation.
            if (!optionalFieldInfo.isPresent()) {
                throw new EngineException("can not find fieldInfo by tableId " + tableId);
            }
            FieldInfo fieldInfo = optionalFieldInfo.get();
            for (JoinField joinField : fields) {
                Field field = findField(fieldInfo, joinField);
                projections.add(BaseProjections.field(field.getName(), field.getType(), joinField.getName()));
                fieldNameToTableIdMap.put(joinField.getName(), tableId);
            }
        }
        return projections;
    }


    /**
     * Carries the row limit, parameters, load context and current user's row authority from the
     * variable context, plus the provider passed in.
     */
    private EntityCreateContext getEntityCreateContextForFieldInfo(EntityCreatorConfProvider confProvider) {
        return new EntityCreateContextBuilder()
                .setLimit(variableContext.getRowCount())
                .setParam(variableContext.getParameterContext())
                .setLoadContext(variableContext.getLoadContext())
                .setRowAuth(variableContext.getCurrentUserRowAuth())
                .setConfProvider(confProvider).build();
    }

    /**
     * Matches by real field id and also searches unused fields; throws if no field matches.
     */
    private Field findField(FieldInfo fieldInfo, JoinField joinField) {
        String fieldId = idNameTranslator.getRealFieldId(joinField.getId());
        for (Field field : fieldInfo.getFieldsIncludingUnused()) {
            if (CompareUtils.isEqual(fieldId, field.getID())) {
                return field;
            }
        }
        throw new EngineException("field not find " + joinField.getName());
    }

    /**
     * Takes effect only for criteria built after the call; an operator already cached keeps its
     * criteria.
     */
    public void setCriteriaProvider(OperatorProcessorBaseCriteriaProvider criteriaProvider) {
        this.criteriaProvider = criteriaProvider;
    }

}
