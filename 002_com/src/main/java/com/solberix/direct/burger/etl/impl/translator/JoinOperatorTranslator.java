/*
 * Translates a join bean into a join ETL operator. The left side is the incoming analysis fields
 * turned into projections; the right side is a criteria built from the bean's joined tables. Most
 * results are computed on first use and cached in fields. getJoinOperatorInfo translates the bean
 * once and, as a side effect, fills the authority field ids, relation field ids and selected table
 * ids. getOperator pulls the right projections, relating columns and output column info from that
 * cached info into an inner builder, and getJoinFieldsInfo maps each result column back to a left
 * column name or a right field id.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.impl.DefaultOperatorProcessorBaseCriteriaProvider;
import com.solberix.direct.burger.etl.impl.OperatorProcessorBaseCriteriaProvider;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.PathMedianHelper;
import com.solberix.direct.burger.etl.impl.processor.utils.relationinherit.JoinFieldsInfo;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinField;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinInfoTable;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinItem;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinOperatorInfo;
import com.solberix.direct.burger.etl.impl.translator.utils.FineOperatorBeanTranslator;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.exception.EngineException;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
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
     * Left side: holds only the projections built from the constructor's analysis fields. It is
     * searched by name for left relating columns, left column types and left column existence.
     */
    private BaseCriteria criteria;
    private AliasChecker checker;
    private JoinBean joinBean;
    private JoinOperatorInfo joinOperatorInfo;
    /**
     * Cached relating column names, one per basis pair and in basis order, so index k in both
     * arrays forms one join key pair.
     */
    private String[] leftColumn;
    private String[] rightColumn;
    /**
     * Cached right-side projections, filled together with fieldNameToTableIdMap, which maps each
     * joined field's alias to its table id.
     */
    private List<Projection> rightProjection;
    private JoinColumnInfo[] joinColumnInfo;
    private ETLOperator operator;
    private IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
    private List<AnalysisField> extendedLeftFields = new ArrayList<>();
    private List<RelationPath> relationPathForHideFields;
    /**
     * These id collections are filled on the first getJoinOperatorInfo call; their getters return
     * null before that unless a setter supplied a value.
     */
    private List<String> authFieldIds;
    private List<String> relationFieldIds;
    private Map<String, String> fieldNameToTableIdMap;
    private Set<String> selectedTableIds;
    /**
     * Only when true, and the variable context does not mark fields as needing no extension, are
     * authority and relation field ids looked up; otherwise they stay empty lists.
     */
    private boolean inherit;
    private JoinFieldsInfo joinFieldsInfo;
    private EntityCreatorConfProvider confProvider;
    private OperatorProcessorBaseCriteriaProvider criteriaProvider = new DefaultOperatorProcessorBaseCriteriaProvider();
    private VariableContext variableContext;

    /**
     * Builds the left criteria from every analysis field in order, keeping name and type, and also
     * keeps hidden fields in extendedLeftFields. The join bean is not translated here; that waits
     * for the first lazy getter.
     */
    public JoinOperatorTranslator(JoinBean joinBean, List<AnalysisField> analysisFields, OperatorProcessorContext context, boolean inherit, EntityCreatorConfProvider confProvider) {
        variableContext = new VariableContext(context.getVariable(), context.getCreatorAuthority(), context.getBunchInfoCreateContext(), context.getCurrentTableId());
        this.joinBean = joinBean;
        this.checker = context.getChecker();
        List<Projection> leftProjections = new ArrayList<>();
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
     * Returns null for an incomplete bean (see isEmptyJoinOperator). Otherwise the operator is
     * built on the first call, and later calls return the same instance.
     */
    public ETLOperator getOperator() {
        if (isEmptyJoinOperator()) {
            return null;
        }
        if (NullUtils.isNull(operator)) {
            JoinOperatorBuilder builder = new JoinOperatorBuilder();
            JoinOperatorInfo info = getJoinOperatorInfo();
            builder.setInfo(info);
            BaseCriteria rightCriteria = getRightCriteria();
            builder.setRightCriteria(rightCriteria);
            builder.setJoinType(getJoinType(info));
            builder.setLeftColum(getLeftColumn());
            builder.setRightColum(getRightColumn());
            builder.setTotalColums(getJoinColumnInfos());
            // Runs with both built criteria and the raw basis from the bean, before the operator
            // is cached.
            ETLOperatorTranslatorHelper.checkJoinTypeInvalid(criteria, rightCriteria, joinBean.getValue().getBasis());
            operator = builder.build();
        }
        return operator;
    }

    private String[] getRightColumn() {
        if (NullUtils.isNull(rightColumn)) {
            // The lookup goes through getRightProjections, which builds the right projections and
            // fieldNameToTableIdMap if they do not exist yet.
            rightColumn = getRelatingColumns(getJoinOperatorInfo(), getRightProjections(), false);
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
     * Single point of translation: the first call converts the bean and then computes the three id
     * collections in that order. Each create method returns early if its field is already set, so
     * values passed to the setters before this call are kept.
     */
    private JoinOperatorInfo getJoinOperatorInfo() {
        if (NullUtils.isNull(joinOperatorInfo)) {
            joinOperatorInfo = FineOperatorBeanTranslator.translate(joinBean);
            createAuthFieldIds();
            createRelationFieldIds();
            createSelectedTableIds();
        }
        return joinOperatorInfo;
    }


    private void createRelationPathForHideFields() {
        if (relationPathForHideFields != null) {
            return;
        }
        String tableId = idNameTranslator.getTableId(joinOperatorInfo.getBaseTable().getName());
        // Relation paths start from the base table's id and are computed at most once.
        relationPathForHideFields = PathMedianHelper.getRelationPathForAuth(tableId, confProvider, getCurrentTableTransferName());
    }

    private String getCurrentTableTransferName() {
        String tableName = idNameTranslator.getTableName(variableContext.getCurrentTableId());
        // Falls back to the literal text when the provider has no transfer name for the current
        // table.
        return confProvider.getTableTransferName(tableName).orElse("unknown table");
    }

    private void createAuthFieldIds() {
        if (authFieldIds != null) {
            return;
        }
        String tableId = idNameTranslator.getTableId(joinOperatorInfo.getBaseTable().getName());
        // Authority fields are fetched only for a resolvable base table id, and a default
        // BunchInfoCreateContext is used instead of the one in the variable context.
        if (inherit && !StringUtils.isEmpty(tableId) && !variableContext.isFieldsNoNeedExtend()) {
            authFieldIds = new ArrayList<>(HideFieldUtils.getAuthorityFieldsByTableId(tableId, BunchInfoCreateContext.createDefault(), confProvider));
        } else {
            authFieldIds = new ArrayList<>();
        }
    }

    /**
     * Holds at most the base table's id, and stays an empty set when that table name does not
     * resolve to an id.
     */
    private void createSelectedTableIds() {
        if (selectedTableIds != null) {
            return;
        }
        selectedTableIds = new HashSet<>();
        String tableId = idNameTranslator.getTableId(joinOperatorInfo.getBaseTable().getName());
        if (StringUtils.isEmpty(tableId)) {
            return;
        }
        selectedTableIds.add(tableId);
    }

    private void createRelationFieldIds() {
        if (relationFieldIds != null) {
            return;
        }
        if (inherit && !variableContext.isFieldsNoNeedExtend()) {
            createRelationPathForHideFields();
            // Each relation path contributes the first attached field id of its last relation.
            // distinct() drops duplicates when several paths end on the same field and keeps
            // first-seen order.
            relationFieldIds = relationPathForHideFields.stream().map(r -> {
                List<Relation> path = r.getPath();
                Relation relation = path.get(path.size() - 1);
                return relation.getAttachedFieldId().getIds().get(0);
            }).distinct().collect(Collectors.toList());
        } else {
            relationFieldIds = new ArrayList<>();
        }
    }

    /**
     * Union of the names in the translated info's pre-hidden, authority and relation maps; a name
     * present in several maps appears once.
     */
    public Set<String> getHideFieldNames() {
        Set<String> hideFieldNames = new HashSet<>();
        hideFieldNames.addAll(getJoinOperatorInfo().getPreHideNameToField().keySet());
        hideFieldNames.addAll(getJoinOperatorInfo().getAuthNameToField().keySet());
        hideFieldNames.addAll(getJoinOperatorInfo().getRelationNameToField().keySet());
        return hideFieldNames;
    }

    /**
     * Collects result names in order, left source names, right field ids and then the basis
     * overlay. The base result list handed to JoinFieldsInfo is empty here, and isBasis reads
     * whatever JoinFieldsInfo returns for it.
     */
    @DirectModified(message = "直连左右合并结果保留所有关联依据列")
    private JoinFieldsInfo createJoinFieldsInfo(JoinOperatorInfo info) {
        JoinType joinType = getJoinType(info);
        List<String> resultColumns = getResultColumns(info);
        List<String> baseResult = new ArrayList<>();
        Map<String, String> resultToLeftMap = getResultToLeftMap(info);
        Map<String, String> resultToRightMap = getResultToRightMap(info);
        // Must run after both maps are built, because it overwrites their entries for basis
        // columns.
        setResultToBasisMap(resultToLeftMap, resultToRightMap, info);
        return new JoinFieldsInfo(resultColumns, baseResult, resultToLeftMap, resultToRightMap, joinType);
    }

    /**
     * Treats the first basis.size() result items as the basis columns, one per pair, so the result
     * list must hold at least that many items. Example: basis [[a,x],[b,y]] with first results A1
     * (column a) and B1 (column b) gives left A1->a, B1->b and right A1->id of x, B1->id of y.
     */
    private void setResultToBasisMap(Map<String, String> resultToLeftMap, Map<String, String> resultToRightMap, JoinOperatorInfo info) {
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());
        List<JoinItem> joinResultItems = info.getResult();
        List<JoinField> beanValueTableFields = new ArrayList<>();
        info.getTables().forEach(t -> beanValueTableFields.addAll(t.getFields()));
        for (int i = 0; i < basis.size(); i++) {
            JoinItem item = joinResultItems.get(i);
            // Written for basis items whether or not they are flagged as left.
            resultToLeftMap.put(item.getName(), item.getColumnName());
            for (List<String> relatingPair : basis) {
                //若两次连接基于相同左表列
                if (CompareUtils.isEqual(item.getColumnName(), relatingPair.get(0))) {
                    // The right side is stored as a field id, found by the pair's right name among
                    // all joined tables' fields. No entry is written when no field has that name,
                    // and a later matching pair overwrites an earlier one.
                    String fieldId = getFieldId(beanValueTableFields, relatingPair.get(1));
                    if (fieldId != null) {
                        resultToRightMap.put(item.getName(), fieldId);
                    }
                }
            }
        }
    }

    /**
     * Built once from the translated info and then reused.
     */
    public JoinFieldsInfo getJoinFieldsInfo() {
        if (NullUtils.isNull(joinFieldsInfo)) {
            joinFieldsInfo = createJoinFieldsInfo(getJoinOperatorInfo());
        }
        return joinFieldsInfo;
    }

    public List<String> getRelationFieldIds() {
        return relationFieldIds;
    }

    public void setRelationFieldIds(List<String> relationFieldIds) {
        this.relationFieldIds = relationFieldIds;
    }

    public Set<String> getSelectedTableIds() {
        return selectedTableIds;
    }

    public List<String> getAuthFieldIds() {
        return authFieldIds;
    }

    public void setAuthFieldIds(List<String> authFieldIds) {
        this.authFieldIds = authFieldIds;
    }

    /**
     * A join counts as empty when the bean or its value is null, the basis or result list is null
     * or empty, or no table is set. Such a join yields no operator.
     */
    public boolean isEmptyJoinOperator() {
        if (this.joinBean == null) {
            return true;
        }
        JoinBeanValue joinBeanValue = this.joinBean.getValue();
        return joinBeanValue == null ||
                CollectionUtils.isEmpty(joinBeanValue.getBasis()) ||
                CollectionUtils.isEmpty(joinBeanValue.getResult()) ||
                joinBeanValue.getTable() == null;
    }

    /**
     * Builds one column info per result item, in result order. Left items whose source column is
     * not among the left projections are skipped, so the array can be shorter than the result
     * list.
     */
    public JoinColumnInfo[] getJoinColumnInfos() {
        if (NullUtils.isNull(joinColumnInfo)) {
            JoinOperatorInfo info = getJoinOperatorInfo();
            List<JoinItem> result = info.getResult();
            int size = result.size();
            List<JoinColumnInfo> joinColumnInfoList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JoinItem item = result.get(i);
                String name = item.getName();
                String originName = item.getColumnName();
                boolean isLeft = item.isLeft();
                if (isLeft) {
                    if (!isLeftFieldExist(originName)) {
                        continue;
                    }
                } else {
                    originName = getRightFieldOriginName(info, name, originName);
                }
                Type type;
                // Basis columns take a type merged from both sides. Other columns take the type of
                // the matching projection on their own side, or null when none matches.
                if (isBasis(name)) {
                    // Uses result index i as the basis index, which relies on basis items coming
                    // first in the result list.
                    type = getBaseJoinColumnType(i);
                } else {
                    type = getSimpleJoinColumnType(originName, isLeft);
                }
                JoinColumnInfo columnInfo = new JoinColumnInfo(name,
                        originName,
                        isLeft,
                        type);
                joinColumnInfoList.add(columnInfo);
            }
            joinColumnInfo = joinColumnInfoList.toArray(new JoinColumnInfo[0]);
        }
        return joinColumnInfo;
    }

    /**
     * False when there are no left projections; otherwise true as soon as any projection name
     * equals the origin name.
     */
    private boolean isLeftFieldExist(String originName) {
        List<Projection> projections = criteria.getProjections();
        if (CollectionUtils.isEmpty(projections)) {
            return false;
        }
        return projections.stream().anyMatch(p -> CompareUtils.isEqual(p.getName(), originName));
    }

    /**
     * Acts only for right joins. A right-side basis column whose source name equals the left
     * relating column at index k is renamed to the right relating column at k, so it reads from
     * the right table. Example: left [a], right [x], item column a becomes x. In every other case
     * the name is returned unchanged.
     */
    private String getRightFieldOriginName(JoinOperatorInfo info, String name, String originName) {
        int basisIndex;
        if (isRightJoin(info)) {
            if ((basisIndex=getBasisIndex(getLeftColumn(), originName)) != -1) {
                if (isBasis(name)) {
                    originName = getRightColumn()[basisIndex];
                }
            }
        }
        return originName;
    }

    /**
     * Merges the types of the left and right relating columns at the same index through
     * OutputTypeVisitor.update. The index must be below the basis count.
     */
    private Type getBaseJoinColumnType(int index) {
        String leftFieldName = getLeftColumn()[index];
        String rightFieldName = getRightColumn()[index];
        return OutputTypeVisitor.update(getSimpleJoinColumnType(leftFieldName, true), getSimpleJoinColumnType(rightFieldName, false));
    }

    /**
     * Returns the type of the first projection with exactly this name, searching the left criteria
     * or the right projections, or null when none matches.
     */
    private Type getSimpleJoinColumnType(String originName, boolean left) {
        List<Projection> projections;
        if (left) {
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
     * Returns the first position whose name equals originName, or -1.
     */
    private int getBasisIndex(String[] leftRelatingColumns, String originName) {
        for (int i = 0; i < leftRelatingColumns.length; i++) {
            if (CompareUtils.isEqual(leftRelatingColumns[i], originName)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isRightJoin(JoinOperatorInfo info) {
        // Style 4 is the same code that getJoinType maps to RIGHT_JOIN.
        return info.getStyle() == 4;
    }

    /**
     * Cached; the first call also rebuilds fieldNameToTableIdMap as a side effect.
     */
    public List<Projection> getRightProjections() {
        if (NullUtils.isNull(rightProjection)) {
            JoinOperatorInfo info = getJoinOperatorInfo();
            List<JoinInfoTable> tables = info.getTables();
            rightProjection = getRightProjections(tables);
        }
        return rightProjection;
    }

    private BaseCriteria getRightCriteria() {
        JoinOperatorInfo info = getJoinOperatorInfo();
        // Not cached: each call resolves the table ids again and builds a new criteria. The first
        // id is passed as the main table, so at least one joined table is required.
        List<String> tableIds = info.getTables().stream().map(t -> idNameTranslator.getTableId(t.getName())).collect(Collectors.toList());
        /**
         * 由于右表的关联关系更新算子由做右依赖于左，故这里先获取到当前已经存在的关联关系不包含当前正在更新的关联关系的配置provider。
         */
        EntityCreateContext entityCreateContext = getEntityCreateContextForFieldInfo(criteriaProvider.getConfProviderExcludeCurrentTableRelation(variableContext.getCurrentTableId(), confProvider));
        // Called for its side effect, so that rightProjection and fieldNameToTableIdMap are filled
        // before the next line reads them.
        getRightProjections();
        return criteriaProvider.createBaseCriteria(tableIds.get(0), tableIds, rightProjection, fieldNameToTableIdMap, entityCreateContext,
                variableContext.getAuthorities(inherit));
    }

    /**
     * Maps the bean's numeric style 1 to 4 to merge, inner, left and right join. Any other value
     * is logged and raised as an EngineException, which also makes createJoinFieldsInfo fail.
     */
    private JoinType getJoinType(JoinOperatorInfo info) {
        JoinType join;
        int biJoinStyle = info.getStyle();
        switch (biJoinStyle) {
            case 1:
                join = JoinType.LEFT_RIGHT_MERGE_JOIN;
                break;
            case 2:
                join = JoinType.INNER_JOIN;
                break;
            case 3:
                join = JoinType.LEFT_JOIN;
                break;
            case 4:
                join = JoinType.RIGHT_JOIN;
                break;
            default:
                FineLoggerFactory.getLogger().error("not supported join type:" + biJoinStyle);
                throw new EngineException("not supported join type:" + biJoinStyle);
        }
        return join;
    }

    /**
     * Maps only right-side items, from result name to the id of a joined field with that column
     * name. Items whose name matches no field are left out.
     */
    private Map<String, String> getResultToRightMap(JoinOperatorInfo info) {
        Map<String, String> resultToRightMap = new HashMap<>();
        List<JoinField> beanValueTableFields = new ArrayList<>();
        info.getTables().forEach(t -> beanValueTableFields.addAll(t.getFields()));
        List<JoinItem> joinResultItems = info.getResult();
        for (JoinItem item : joinResultItems) {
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
     * Linear search over fields in table order: the earliest field with that name wins, and null
     * means no match.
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
     * Maps left items only, from result name to source column name; a repeated result name keeps
     * the last item.
     */
    private Map<String, String> getResultToLeftMap(JoinOperatorInfo info) {
        Map<String, String> resultToLeftMap = new HashMap<>();
        List<JoinItem> joinResultItems = info.getResult();
        for (JoinItem item : joinResultItems) {
            if (item.isLeft()) {
                resultToLeftMap.put(item.getName(), item.getColumnName());
            }
        }
        return resultToLeftMap;
    }

    private List<String> getResultColumns(JoinOperatorInfo info) {
        List<String> resultColumns = new ArrayList<>();
        List<JoinItem> joinResultItems = info.getResult();
        for (JoinItem item : joinResultItems) {
            resultColumns.add(item.getName());
        }
        return resultColumns;
    }

    private List<String> getBaseResult(JoinOperatorInfo info, int size) {
        List<String> baseResult = new ArrayList<>();
        List<JoinItem> joinResultItems = info.getResult();
        for (int i = 0; i < size; i++) {
            JoinItem item = joinResultItems.get(i);
            baseResult.add(item.getName());
        }
        return baseResult;
    }

    /**
     * Returns one name per basis pair, in basis order, taking the left or right element of each
     * pair. Each name must exist as a projection, or an EngineException is thrown. With no
     * projections the check is skipped and an empty array is returned. Example: basis [[a,x]] with
     * left projections [a,b] gives [a].
     */
    private String[] getRelatingColumns(JoinOperatorInfo info, List<Projection> projections, boolean isLeft) {
        List<String> relatingColumns = new ArrayList<>();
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
                // There is no break, so with repeated names the last match is kept; only its name
                // is used.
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
     * Each joined field becomes a projection with the real field's name and type, aliased by the
     * join field's name, and that alias is mapped to its table id. The map is reset first, and a
     * name shared by two tables maps to the later table. Throws when a table has no field info.
     */
    private List<Projection> getRightProjections(List<JoinInfoTable> tables) {
        EntityCreateContext entityCreateContext = getEntityCreateContextForFieldInfo(confProvider);
        List<Projection> projections = new ArrayList<>();
        fieldNameToTableIdMap = new HashMap<>();
        for (JoinInfoTable table : tables) {
            List<JoinField> fields = table.getFields();
            String tableId = idNameTranslator.getTableId(table.getName());
            Optional<FieldInfo> optionalFieldInfo = confProvider.getFieldInfo(tableId, entityCreateContext);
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
     * Bundles the row limit, parameters, load context and current-user row authority from the
     * variable context with the given provider. Callers pass either the full provider or one
     * without the current table's relation.
     */
    private EntityCreateContext getEntityCreateContextForFieldInfo(EntityCreatorConfProvider confProvider) {
        return new EntityCreateContextBuilder().setLimit(variableContext.getRowCount())
                .setParam(variableContext.getParameterContext())
                .setLoadContext(variableContext.getLoadContext())
                .setRowAuth(variableContext.getCurrentUserRowAuth())
                .setConfProvider(confProvider)
                .build();
    }

    /**
     * Resolves the join field's id to its real id before comparing, and searches unused fields
     * too; throws when nothing matches.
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
     * Collects the pieces assembled by getOperator. As a non-static inner class, it reads the
     * outer alias checker when building.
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

        public ETLOperator build() {
            // The operator alias comes from the checker, and both key names are prefixed with the
            // right entity's alias, so the right criteria must be set before build runs.
            return ETLOperators.join(checker.getAlias(OperatorConstances.OPERATOR_NAME.JOIN), rightCriteria,
                    "joinLeftBy_" + rightCriteria.getEntity().getAlias(),
                    leftColum,
                    "joinRightBy_" + rightCriteria.getEntity().getAlias(),
                    rightColum,
                    joinType,
                    totalColums);
        }
    }

    /**
     * Replaces the default provider used by getRightCriteria. It affects only an operator built
     * after the call, since getOperator caches its first result.
     */
    public void setCriteriaProvider(OperatorProcessorBaseCriteriaProvider criteriaProvider) {
        this.criteriaProvider = criteriaProvider;
    }
}
