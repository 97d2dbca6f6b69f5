/*
 * Turns a configured union operator bean into an ETL union operator: the left side comes from a
 * given criteria or from analysis fields, and each right-side table group gets its own criteria
 * and projections. getOperator drives the work through lazily cached steps. The bean is translated
 * once into a UnionOperatorInfo, and the same step fills the permission and relation id lists, so
 * those getters return null until one of the public builders has run. Right-side lists
 * (projections, field-name maps, criteria, column rows) are indexed by the position of each
 * non-current table group, so they stay parallel only if every loop skips "__current_table__" the
 * same way.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.impl.DefaultOperatorProcessorBaseCriteriaProvider;
import com.solberix.direct.burger.etl.impl.OperatorProcessorBaseCriteriaProvider;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.PathMedianHelper;
import com.solberix.direct.burger.etl.impl.processor.utils.relationinherit.UnionFieldsInfo;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionField;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionInfoTable;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionOperatorInfo;
import com.solberix.direct.burger.etl.impl.translator.utils.FineOperatorBeanTranslator;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.exception.EngineException;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * union算子转化器
 */
public class UnionOperatorTranslator {

    /**
     * Left side of the union; its projections supply the names and types matched against basis row
     * 0 when result types are merged.
     */
    private BaseCriteria criteria;
    private AliasChecker checker;
    private UnionBean unionBean;
    private UnionOperatorInfo unionOperatorInfo;
    /**
     * Cached union metadata, built once by getUnionInfo; the following two fields are caches too,
     * and each holds one entry per non-current table group in table order.
     */
    private UnionEtlMeta unionInfo;
    private List<List<Projection>> rightProjections;
    private List<BaseCriteria> rightCriterias;
    /**
     * Maps table and field names to ids and back; every lookup in this class goes through it.
     */
    private IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
    private List<AnalysisField> extendedLeftFields = new ArrayList<>();
    //用于存放union右边所有表的路径，含有路径中间的虚拟关联
    private List<List<RelationPath>> relationPathForHideFields;
    //用于存放所有special的字段，用于做权限识别
    private List<List<String>> authFieldIds;
    //用于存放关联路径末端的关联字段id
    private List<List<String>> relationFieldIds;
    //用于存放字段名到表id的映射
    private List<Map<String, String>> fieldNameToTableIdMaps;
    //用于存放union中各表的真实表id(排除current table)
    private Set<String> selectedTableIds;
    //继承标记
    private boolean inherit = false;
    //union算子的字段信息
    private UnionFieldsInfo unionFieldsInfo;
    //配置信息
    private EntityCreatorConfProvider confProvider;

    /**
     * Holds row limit, parameters, load context, row permission and current table id; the first
     * constructor fills only the row count.
     */
    private VariableContext variableContext;

    /**
     * Builds right-side criteria and provides a configuration view without the current table's
     * relations.
     */
    private OperatorProcessorBaseCriteriaProvider criteriaProvider = new DefaultOperatorProcessorBaseCriteriaProvider();


    /**
     * Takes a ready-made left criteria; the row count becomes the limit of every right-side entity
     * context.
     */
    public UnionOperatorTranslator(UnionBean unionBean, BaseCriteria criteria, AliasChecker checker, int rowCount,
                                   boolean inherit, EntityCreatorConfProvider confProvider) {
        this.variableContext = new VariableContext(rowCount);
        this.unionBean = unionBean;
        this.criteria = criteria;
        this.checker = checker;
        this.inherit = inherit;
        this.confProvider = confProvider;
    }

    /**
     * Builds the left criteria from analysis fields, one field projection per field in the given
     * order, and takes the checker and current table from the processor context.
     */
    public UnionOperatorTranslator(UnionBean unionBean, List<AnalysisField> analysisFields, OperatorProcessorContext
            context, boolean inherit, EntityCreatorConfProvider confProvider) {
        this.variableContext = new VariableContext(context.getVariable(), context.getCreatorAuthority(),
                context.getBunchInfoCreateContext(), context.getCurrentTableId());
        this.unionBean = unionBean;
        this.checker = context.getChecker();
        List<Projection> leftProjections = new ArrayList<>();
        for (AnalysisField analysisLeftField : analysisFields) {
            leftProjections.add(BaseProjections.field(analysisLeftField.getName(), analysisLeftField.getType()));
            // Hidden analysis fields are still projected on the left; they are also collected
            // separately here.
            if (analysisLeftField.isHidden()) {
                extendedLeftFields.add(analysisLeftField);
            }
        }
        this.criteria = new BaseCriteriaBuilder().setProjections(leftProjections).build();
        this.inherit = inherit;
        this.confProvider = confProvider;
    }


    /**
     * Returns null for an empty bean, so callers must handle a missing operator; otherwise right
     * criteria are built before the metadata and both share the translated bean.
     */
    public ETLOperator getOperator() {
        if (isEmptyUnionOperator(unionBean)) {
            return null;
        }
        List<BaseCriteria> rightCriterias = getRightCriterias();
        UnionEtlMeta unionInfo = getUnionInfo();
        return ETLOperators.union(checker.getAlias(OperatorConstances.OPERATOR_NAME.UNION), rightCriterias, unionInfo);
    }

    /**
     * Lazily builds the metadata: result columns, merged result types, left column names from
     * basis row 0, and one column row per right basis row; empty placeholders become null entries.
     */
    public UnionEtlMeta getUnionInfo() {
        if (NullUtils.isNull(unionInfo)) {
            UnionOperatorInfo unionOperatorInfo = getUnionOperatorInfo();

            String[] totalColumns = getTotalCols(unionOperatorInfo);
            String[] leftColumns = getLeftCols(unionOperatorInfo);
            Type[] totalTypes = getTotalTypes(unionOperatorInfo);
            String[][] rightColumns = getRightColMatrix(unionOperatorInfo);
            unionInfo = new UnionEtlMeta(totalColumns, totalTypes, leftColumns, rightColumns);
        }
        return unionInfo;
    }

    private UnionOperatorInfo getUnionOperatorInfo() {
        if (NullUtils.isNull(unionOperatorInfo)) {
            // The translated info must be stored before the three create calls, because they read
            // the field directly rather than through this getter.
            unionOperatorInfo = FineOperatorBeanTranslator.translate(unionBean);
            createAuthFieldIds();
            createRelationFieldIds();
            createSelectedTableIds();
        }
        return unionOperatorInfo;
    }


    /**
     * 为union中的每张表获取权限字段id，当前表和找不到表id的表为空列表
     */
    private void createAuthFieldIds() {
        // The null check keeps values passed in through setAuthFieldIds from being overwritten.
        if (authFieldIds != null) {
            return;
        }
        //获取所有的表id，包括current_table的情况
        if (this.inherit && !variableContext.isFieldsNoNeedExtend()) {
            // One inner list per table group, in the same order as getTables, so list index
            // matches table position.
            authFieldIds = new ArrayList<>();
            for (List<UnionInfoTable> infoTables : unionOperatorInfo.getTables()) {
                if (CompareUtils.isEqual(infoTables.get(0).getName(), "__current_table__")) {
                    authFieldIds.add(new ArrayList<>());
                    continue;
                }
                // Only the first table of a group is used to resolve the id and read its
                // permission fields.
                String tableId = idNameTranslator.getTableId(infoTables.get(0).getName());
                if (StringUtils.isEmpty(tableId)) {
                    authFieldIds.add(new ArrayList<>());
                    continue;
                }
                authFieldIds.add(new ArrayList<>(HideFieldUtils.getAuthorityFieldsByTableId(tableId, variableContext
                        .getBunchInfoCreateContext(), confProvider)));
            }
        } else {
            // Without inheritance, or when fields need no extension, the outer list is left empty
            // instead of holding one empty list per table.
            authFieldIds = new ArrayList<>();
        }
    }

    /**
     * 为每张表收集关联路径末端的关联字段id
     */
    private void createRelationFieldIds() {
        // Also skipped once set, so setRelationFieldIds takes precedence over computed values.
        if (relationFieldIds != null) {
            return;
        }
        if (this.inherit && !variableContext.isFieldsNoNeedExtend()) {
            // Paths must exist first; each table group's paths are reduced to relation field ids
            // below.
            createRelationPathForHideFields();
            relationFieldIds = new ArrayList<>();
            // For each path the last relation is the one that reaches the union table, and the
            // first id of its attached field is kept; distinct removes repeats within a group
            // only.
            relationPathForHideFields.forEach(p -> relationFieldIds.add(p.stream().map(r -> {
                List<Relation> path = r.getPath();
                Relation relation = path.get(path.size() - 1);
                return relation.getAttachedFieldId().getIds().get(0);
            }).distinct().collect(Collectors.toList())));
        } else {
            relationFieldIds = new ArrayList<>();
        }
    }

    /**
     * Collects real ids of the union's right-side tables into a set, so a table used by two groups
     * appears once.
     */
    private void createSelectedTableIds() {
        if (selectedTableIds != null) {
            return;
        }
        // Current-table groups and names that resolve to no id are skipped, leaving the set empty
        // if none remain.
        selectedTableIds = new HashSet<>();
        for (List<UnionInfoTable> infoTables : unionOperatorInfo.getTables()) {
            if (CompareUtils.isEqual(infoTables.get(0).getName(), "__current_table__")) {
                continue;
            }
            String tableId = idNameTranslator.getTableId(infoTables.get(0).getName());
            if (StringUtils.isEmpty(tableId)) {
                continue;
            }
            selectedTableIds.add(tableId);
        }
    }

    /**
     * 为每张表计算权限用的关联路径，当前表为空列表，已出现过的路径不重复添加
     */
    private void createRelationPathForHideFields() {
        if (relationPathForHideFields != null) {
            return;
        }
        this.relationPathForHideFields = new ArrayList<>();
        // Paths seen for earlier groups, so each path is kept only by the first group that reaches
        // it; later groups can end up with fewer or no paths.
        Set<RelationPath> allPaths = new HashSet<>();
        for (List<UnionInfoTable> infoTables : unionOperatorInfo.getTables()) {
            //每个list中可能存放多个表，取第一张表的名称
            String tableName = infoTables.get(0).getName();
            // An empty list keeps this list aligned with table positions.
            if (CompareUtils.isEqual(tableName, "__current_table__")) {
                relationPathForHideFields.add(new ArrayList<>());
                continue;
            }
            String tableId = idNameTranslator.getTableId(tableName);
            //计算除了current table以外的关联路径，到这个节点
            List<RelationPath> relationPathForAuth = PathMedianHelper.getRelationPathForAuth(tableId,
                    confProvider, getCurrentTableTransferName())
                    .stream().filter(p -> !allPaths.contains(p)).collect(Collectors.toList());
            allPaths.addAll(relationPathForAuth);
            relationPathForHideFields.add(relationPathForAuth);
        }
    }


    /**
     * Name of the current table as exposed through the configuration, used as the start of
     * permission paths; "unknown table" is returned when no such name exists.
     */
    private String getCurrentTableTransferName() {
        String tableName = idNameTranslator.getTableName(variableContext.getCurrentTableId());
        return confProvider.getTableTransferName(tableName).orElse("unknown table");
    }


    /**
     * Same left and total columns as the metadata, but right columns hold field ids instead of
     * names, with null where a basis slot is empty or no field matches.
     */
    private UnionFieldsInfo createUnionFieldsInfo() {
        UnionOperatorInfo info = getUnionOperatorInfo();
        String[] totalColumns = getTotalCols(info);
        String[] leftColumns = getLeftCols(info);
        String[][] rightFieldIds = getRightFieldIds(info);
        List<List<String>> rightColumns = new ArrayList<>();
        for (String[] fieldIds : rightFieldIds) {
            rightColumns.add(Arrays.asList(fieldIds));
        }
        return new UnionFieldsInfo(Arrays.asList(totalColumns), Arrays.asList(leftColumns), rightColumns);
    }


    /**
     * Union of the pre-hidden, permission and relation field names from the translated info; a
     * name present in several maps appears once.
     */
    public Set<String> getHideFieldNames() {

        Set<String> hideFieldNames = new HashSet<>();
        hideFieldNames.addAll(getUnionOperatorInfo().getPreHideNameToField().keySet());
        hideFieldNames.addAll(getUnionOperatorInfo().getAuthNameToField().keySet());
        hideFieldNames.addAll(getUnionOperatorInfo().getRelationNameToField().keySet());
        return hideFieldNames;
    }


    /**
     * Null until getUnionOperatorInfo has run or a value has been set.
     */
    public List<List<String>> getAuthFieldIds() {
        return authFieldIds;
    }

    public void setAuthFieldIds(List<List<String>> authFieldIds) {
        this.authFieldIds = authFieldIds;
    }

    public List<List<String>> getRelationFieldIds() {
        return relationFieldIds;
    }

    public void setRelationFieldIds(List<List<String>> relationFieldIds) {
        this.relationFieldIds = relationFieldIds;
    }

    /**
     * Null until getUnionOperatorInfo has run.
     */
    public Set<String> getSelectedTableIds() {
        return selectedTableIds;
    }

    /**
     * Built once and cached; it triggers the bean translation if no other call has.
     */
    public UnionFieldsInfo getUnionFieldsInfo() {
        if (NullUtils.isNull(unionFieldsInfo)) {
            unionFieldsInfo = createUnionFieldsInfo();
        }
        return unionFieldsInfo;
    }

    /**
     * The count-th non-current table group is paired with right column row count, which comes from
     * basis row count + 1; for tables [current, A, B], A uses basis row 1 and B basis row 2.
     */
    private String[][] getRightFieldIds(UnionOperatorInfo info) {
        List<List<UnionInfoTable>> rightTables = info.getTables();
        String[][] rightColMatrix = getRightColMatrix(info);
        // Sized for one current-table group among the tables.
        String[][] rightFieldIds = new String[rightTables.size() - 1][];
        int count = 0;
        for (List<UnionInfoTable> beanTable : rightTables) {
            String tableName = beanTable.get(0).getName();
            if (CompareUtils.isEqual(tableName, "__current_table__")) {
                continue;
            }
            List<UnionField> fields = new ArrayList<>();
            beanTable.forEach(t -> fields.addAll(t.getFields()));
            // Row length follows the basis row, not the number of fields in the group.
            int size = rightColMatrix[count].length;
            rightFieldIds[count] = new String[size];
            for (int i = 0; i < size; i++) {
                // Empty basis slots stay null so positions still line up with the result columns.
                if (rightColMatrix[count][i] == null) {
                    rightFieldIds[count][i] = null;
                } else {
                    rightFieldIds[count][i] = findFieldId(fields, rightColMatrix[count][i]);
                }
            }
            count++;
        }
        return rightFieldIds;
    }

    /**
     * Matches by union field name across all tables of the group and returns the first hit, or
     * null when the name is absent.
     */
    private String findFieldId(List<UnionField> fields, String fieldName) {
        for (UnionField field : fields) {
            if (field.getName().equals(fieldName)) {
                return field.getId();
            }
        }
        return null;
    }

    /**
     * An operator is empty when the bean, its value, basis or result list is missing or empty, or
     * the table list is null.
     */
    private boolean isEmptyUnionOperator(UnionBean bean) {
        if (bean == null) {
            return true;
        }
        UnionBeanValue beanValue = bean.getValue();
        return beanValue == null || CollectionUtils.isEmpty(beanValue.getBasis()) ||
                CollectionUtils.isEmpty(beanValue.getResult()) || beanValue.getTables() == null;
    }

    /**
     * Right criteria are built once, one per non-current table group, in table order.
     */
    private List<BaseCriteria> getRightCriterias() {
        if (NullUtils.isNull(rightCriterias)) {
            rightCriterias = new ArrayList<>();
            UnionOperatorInfo info = getUnionOperatorInfo();
            List<List<UnionInfoTable>> rightTables = info.getTables();
            List<List<Projection>> rightProjections = getRightProjections();
            // index counts only non-current groups, so it indexes rightProjections and
            // fieldNameToTableIdMaps, which were filled in the same order.
            int index = 0;
            //需要排除union左边表的关联关系
            EntityCreatorConfProvider confProvider = criteriaProvider.getConfProviderExcludeCurrentTableRelation
                    (variableContext.getCurrentTableId(), this.confProvider);
            for (List<UnionInfoTable> infoTables : rightTables) {
                if (CompareUtils.isEqual(infoTables.get(0).getName(), "__current_table__")) {
                    continue;
                }
                // Every table of the group is resolved; the first id is the main table passed to
                // createBaseCriteria.
                List<String> tableIds = infoTables.stream().map(t -> idNameTranslator.getTableId(t.getName()))
                        .collect(Collectors.toList());
                List<Projection> projections = rightProjections.get(index);
                EntityCreateContext entityCreateContext = new EntityCreateContextBuilder()
                        .setLimit(variableContext.getRowCount()).setParam(variableContext.getParameterContext())
                        .setLoadContext(variableContext.getLoadContext()).setRowAuth(variableContext.getCurrentUserRowAuth())
                        .setConfProvider(confProvider).build();
                // The filtered configuration hides relations back to the current table;
                // permissions depend on the inherit flag.
                BaseCriteria baseCriteria = criteriaProvider.createBaseCriteria(tableIds.get(0), tableIds, projections,
                        fieldNameToTableIdMaps.get(index), entityCreateContext, variableContext.getAuthorities(inherit));
                rightCriterias.add(baseCriteria);
                index++;
            }
        }
        return rightCriterias;
    }

    /**
     * Fills projections and the field-name-to-table maps together; getProjections appends to the
     * map list, so both lists grow in step.
     */
    private List<List<Projection>> getRightProjections() {
        if (NullUtils.isNull(rightProjections)) {
            rightProjections = new ArrayList<>();
            fieldNameToTableIdMaps = new ArrayList<>();
            UnionOperatorInfo info = getUnionOperatorInfo();
            List<List<UnionInfoTable>> rightTables = info.getTables();
            List<List<String>> basis = info.getBasis();
            // Unlike getRightColMatrix, basis is read at the table's own position i, so basis rows
            // must line up with table positions.
            for (int i = 0; i < rightTables.size(); i++) {
                List<UnionInfoTable> beanTable = rightTables.get(i);
                String tableName = beanTable.get(0).getName();
                if (CompareUtils.isEqual(tableName, "__current_table__")) {
                    continue;
                }
                // basis.get(i) still holds field ids here, not names, because it is compared with
                // union field ids.
                List<Projection> projections = getProjections(basis.get(i), beanTable);
                rightProjections.add(projections);
            }
        }
        return rightProjections;

    }

    /**
     * One type per result column; slots only ever filled by empty placeholders stay null.
     */
    private Type[] getTotalTypes(UnionOperatorInfo info) {
        Type[] resultTypes = new Type[info.getResult().size()];
        Arrays.fill(resultTypes, null);
        // Names are needed because projections are matched by name.
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());
        //根据基表解析结果类型
        parseTypesByBasis(resultTypes, basis);
        return resultTypes;
    }

    /**
     * Basis row 0 is the left side; placeholders turn into null columns.
     */
    private String[] getLeftCols(UnionOperatorInfo info) {
        List<String> leftBasis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis()).get(0);
        return getFieldStrings(leftBasis);
    }

    private String[] getTotalCols(UnionOperatorInfo info) {
        List<String> totalResults = info.getResult();
        return getFieldStrings(totalResults);
    }

    /**
     * Row 0 is left, so rows 1..n become matrix rows 0..n-1; a basis of three rows gives a two-row
     * matrix.
     */
    private String[][] getRightColMatrix(UnionOperatorInfo info) {
        List<List<String>> basis = ETLOperatorTranslatorHelper.translateFieldIdToName(info.getBasis());
        if (basis.size() > 1) {
            String[][] matrix = new String[basis.size() - 1][];
            for (int i = 1; i < basis.size(); i++) {
                matrix[i - 1] = getOneRightCols(basis.get(i));
            }
            return matrix;
        }
        // Fewer than two basis rows means no right side, which is rejected.
        throw new EngineException("union basis data size error, size is:" + basis.size());
    }

    private String[] getOneRightCols(List<String> strings) {
        return getFieldStrings(strings);
    }


    /**
     * Builds projections for one table group: each field listed in this basis row becomes a
     * projection of the real field, aliased to the union field name, and the union field name is
     * mapped to its table id.
     */
    private List<Projection> getProjections(List<String> currentBasis, List<UnionInfoTable> beanTable) {
        EntityCreateContext entityCreateContext = new EntityCreateContextBuilder().setLimit(variableContext.getRowCount())
                .setParam(variableContext.getParameterContext()).setLoadContext(variableContext.getLoadContext())
                .setRowAuth(variableContext.getCurrentUserRowAuth()).setConfProvider(confProvider).build();
        List<Projection> projections = new ArrayList<>();
        Map<String, String> fieldNameToTableIdMap = new HashMap<>();
        Set<String> unionFieldIds = new HashSet<>();
        // Seeded with the placeholder so empty basis slots pass the completeness check below.
        unionFieldIds.add("__empty_field__");
        for (UnionInfoTable table : beanTable) {
            List<UnionField> fields = table.getFields();
            String tableId = idNameTranslator.getTableId(table.getName());
            // A table without field info stops the whole translation.
            Optional<FieldInfo> optionalFieldInfo = confProvider.getFieldInfo(tableId, entityCreateContext);
            if (!optionalFieldInfo.isPresent()) {
                throw new EngineException("can not find fieldInfo by tableId " + tableId);
            }
            FieldInfo fieldInfo = optionalFieldInfo.get();
            for (UnionField unionField : fields) {
                // Fields not chosen for this basis row are not projected.
                if (!currentBasis.contains(unionField.getId())) {
                    continue;
                }
                unionFieldIds.add(unionField.getId());
                Field field = findField(fieldInfo, unionField);
                // Projections follow table and field order rather than basis order, since types
                // are later matched by name.
                projections.add(BaseProjections.field(field.getName(), field.getType(), unionField.getName()));
                // If two tables of the group share a field name, the later table's id wins.
                fieldNameToTableIdMap.put(unionField.getName(), tableId);
            }
        }
        // Every basis id must be a field of some table in the group, or the union cannot be built.
        for (String basisFieldId : currentBasis) {
            if (!unionFieldIds.contains(basisFieldId)) {
                throw new EngineException("union basis field not find in unionFields, fieldId: " + basisFieldId);
            }
        }
        // Appended once per call, which keeps this list parallel to rightProjections.
        fieldNameToTableIdMaps.add(fieldNameToTableIdMap);
        return projections;
    }

    /**
     * Resolves the real field id and searches all fields, unused ones included; no match throws
     * with the union field name.
     */
    private Field findField(FieldInfo fieldInfo, UnionField unionField) {
        String fieldId = idNameTranslator.getRealFieldId(unionField.getId());
        for (Field field : fieldInfo.getFieldsIncludingUnused()) {
            if (CompareUtils.isEqual(fieldId, field.getID())) {
                return field;
            }
        }
        throw new EngineException("union field not find in fieldInfo, fieldName: " + unionField.getName());
    }

    /**
     * 通过有多个表组成的base表，依次合并各表对应字段的类型，得到结果类型
     */
    private void parseTypesByBasis(Type[] resultTypes, List<List<String>> basis) {
        // For each basis row, column j folds its type into resultTypes[j], so the left type is
        // merged with each right type in turn.
        for (int i = 0; i < basis.size(); i++) {
            if (i == 0) {
                List<String> leftBasis = basis.get(i);
                for (int j = 0; j < leftBasis.size(); j++) {
                    String baseColId = leftBasis.get(j);
                    parseTypeByBaseCol(resultTypes, j, baseColId, criteria.getProjections());
                }
            } else {
                List<String> rightBasis = basis.get(i);
                // Right row i uses projections index i - 1, which assumes the current table sits
                // first among the tables.
                List<Projection> projections = getRightProjections().get(i - 1);
                for (int j = 0; j < rightBasis.size(); j++) {
                    String baseColId = rightBasis.get(j);
                    parseTypeByBaseCol(resultTypes, j, baseColId, projections);
                }
            }
        }
    }

    /**
     * 解析每个字段的类型数据，结果数据需要根据新旧类型进行解析
     *
     * @param resultTypes 结果的类型数据
     * @param index       该字段在结果集合的索引
     * @param baseCol     需要解析类型的字段名
     * @param projections 原始数据的一些信息
     */
    private void parseTypeByBaseCol(Type[] resultTypes, int index, String baseCol, List<Projection> projections) {
        // Empty placeholders leave the column type unchanged.
        if (baseCol == null || CompareUtils.isEqual(baseCol, "__empty_field__")) {
            return;
        }
        boolean matchTag = false;
        // The first projection with the same name supplies the input type; later duplicates are
        // ignored.
        for (Projection projection : projections) {
            if (CompareUtils.isEqual(baseCol, projection.getName())) {
                Type inputType = projection.getType();
                Type formerResultType = resultTypes[index];
                resultTypes[index] = updateResultType(formerResultType, inputType);
                matchTag = true;
                break;
            }
        }
        // A named basis column without a matching projection is an error rather than a silent gap.
        if (!matchTag) {
            throw new EngineException("union basis getting type error, base name is :" + baseCol);
        }
    }

    /**
     * Keeps positions: ["a", "__empty_field__", ""] becomes ["a", null, null].
     */
    private String[] getFieldStrings(List<String> list) {
        String[] stringArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (isEmptyField(str)) {
                stringArray[i] = null;
            } else {
                stringArray[i] = str;
            }
        }
        return stringArray;
    }

    /**
     * Null, empty strings and the "__empty_field__" placeholder all count as empty.
     */
    private boolean isEmptyField(String field) {
        return StringUtils.isEmpty(field) || CompareUtils.isEqual(field, "__empty_field__");
    }

    /**
     * formerResultType is null the first time a column is seen; the visitor decides how the two
     * types combine.
     */
    private Type updateResultType(Type formerResultType, Type inputType) {
        return OutputTypeVisitor.update(formerResultType, inputType);
    }
}
