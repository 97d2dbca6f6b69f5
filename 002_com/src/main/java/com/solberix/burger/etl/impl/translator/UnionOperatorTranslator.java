/*
 * Turns a union operator bean into an ETL union operator. The operator's first input is the
 * current analysis fields, and its other inputs are criteria built over the configured tables. The
 * bean is translated once into a UnionOperatorInfo whose tables, basis and result lists are read
 * in parallel by index. Entry 0 is the left input, and a table group whose first table is named
 * "__current_table__" stands for the current table and is skipped when right inputs are built.
 * Column names, the right column matrix and merged column types go into a UnionEtlMeta, which is
 * tagged per input when inheriting. In inherit mode, per-group authority and relation field ids
 * are attached to the info as extra hidden fields on its first build, and every result is cached
 * in fields.
 */
package com.solberix.burger.etl.impl.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.DefaultOperatorProcessorBaseCriteriaProvider;
import com.solberix.burger.etl.impl.OperatorProcessorBaseCriteriaProvider;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchesInfoUtils;
import com.solberix.burger.etl.impl.processor.helper.inherit.PathMedianHelper;
import com.solberix.burger.etl.impl.processor.helper.inherit.UnionFieldsInfo;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionField;
import com.solberix.burger.etl.impl.translator.fieldinfo.union.UnionInfoTable;
import com.solberix.burger.etl.impl.translator.fieldinfo.union.UnionOperatorInfo;
import com.solberix.burger.etl.impl.translator.helper.VariableContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.impl.operator.union.UnionEtlMeta;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class UnionOperatorTranslator {
    /**
     * Holds only the left-side projections built in the constructor; getTotalTypes reads them to
     * type the left input's columns.
     */
    private BaseCriteria criteria;
    private AliasChecker checker;
    private UnionBean unionBean;
    private UnionOperatorInfo unionOperatorInfo;
    private UnionEtlMeta unionInfo;
    /**
     * Lazily built, one projection list per right table group in group order with placeholder
     * groups left out; rightCriterias and fieldNameToTableIdMaps share this indexing.
     */
    private List<List<Projection>> rightProjections;
    private List<BaseCriteria> rightCriterias;
    private IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
    /**
     * Hidden analysis fields of the left input, passed to the union info as extra columns when
     * inheriting.
     */
    private List<AnalysisField> extendedLeftFields = new ArrayList<>();
    /**
     * One entry per table group, an empty list for the placeholder group, so indices line up with
     * authFieldIds and relationFieldIds.
     */
    private List<List<RelationPath>> relationPathForHideFields;
    private List<List<String>> authFieldIds;
    private List<List<String>> relationFieldIds;
    /**
     * Filled as a side effect of getProjections, one map per right group, mapping a union field
     * name to the table id it came from.
     */
    private List<Map<String, String>> fieldNameToTableIdMaps;
    private Set<String> selectedTableIds;
    private boolean inherit;
    private UnionFieldsInfo unionFieldsInfo;
    private EntityCreatorConfProvider confProvider;
    /**
     * Creates the right-side criteria and supplies a conf provider that leaves out the current
     * table's relations.
     */
    private OperatorProcessorBaseCriteriaProvider criteriaProvider = new DefaultOperatorProcessorBaseCriteriaProvider();
    private VariableContext variableContext;

    /**
     * Every analysis field becomes a left projection, whether or not it is hidden. Hidden ones are
     * also kept aside so they can be re-exposed as extra union columns.
     */
    public UnionOperatorTranslator(UnionBean unionBean, List<AnalysisField> analysisFields, OperatorProcessorContext context, boolean inherit, EntityCreatorConfProvider confProvider) {
        this.variableContext = new VariableContext(context.getVariable(), context.getCreatorAuthority(), context.getBunchInfoCreateContext(), context.getCurrentTableId());
        this.unionBean = unionBean;
        checker = context.getChecker();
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
     * Returns null for an empty bean, so callers must handle a missing operator. getRightCriterias
     * runs before getUnionInfo, but both first build the shared UnionOperatorInfo, so the order
     * between them does not change the result.
     */
    public ETLOperator getOperator() {
        if (isEmptyUnionOperator(unionBean)) {
            return null;
        }
        List<BaseCriteria> rightCriterias = getRightCriterias();
        UnionEtlMeta unionInfo = getUnionInfo();
        return ETLOperators.union(checker.getAlias(OperatorConstants.OPERATOR_NAME.UNION), rightCriterias, unionInfo);
    }


    /**
     * Built once and cached. When inheriting, it is tagged with one tag value per input:
     * rightColumns.length right inputs plus the left one, so 2 right groups give 3 values.
     */
    public UnionEtlMeta getUnionInfo() {
        if (NullUtils.isNull(unionInfo)) {
            UnionOperatorInfo unionOperatorInfo = getUnionOperatorInfo();
            String[] totalColumns = getTotalCols(unionOperatorInfo);
            String[] leftColumns = getLeftCols(unionOperatorInfo);
            Type[] totalTypes = getTotalTypes(unionOperatorInfo);
            String[][] rightColumns = getRightColMatrix(unionOperatorInfo);
            unionInfo = new UnionEtlMeta(totalColumns, totalTypes, leftColumns, rightColumns);
            if (inherit) {
                unionInfo.setTagged(true);
                List<Double> tagValues = FieldBunchesInfoUtils.getTagValues(rightColumns.length + 1);
                unionInfo.setTagValues(tagValues.toArray(new Double[tagValues.size()]));
            }
        }
        return unionInfo;
    }

    /**
     * The create* calls must run in this order. createRightAuthHideFieldIds reads authFieldIds by
     * group index, and addExtra needs relationFieldIds. Each create* returns early if its field is
     * already set, so values given through the setters beforehand are kept.
     */
    private UnionOperatorInfo getUnionOperatorInfo() {
        if (NullUtils.isNull(unionOperatorInfo)) {
            unionOperatorInfo = FineOperatorBeanTranslator.translate(unionBean);
            createAuthFieldIds();
            createRelationFieldIds();
            createSelectedTableIds();
            // The extra hidden fields are added only once, on the first build, because the
            // translated info is cached afterwards.
            if (inherit && !variableContext.isFieldsNoNeedExtend()) {
                List<List<String>> hideFieldIds = createRightAuthHideFieldIds();
                FineLoggerFactory.getLogger().debug("************************get Union hideFieldIds************************");
                hideFieldIds.forEach(fieldIds -> {
                    fieldIds.forEach(id -> {
                        FineLoggerFactory.getLogger().debug("************************union hideFieldIds************************");
                        FineLoggerFactory.getLogger().debug(id);
                    });
                });

                relationFieldIds.forEach(fieldIds -> {
                    fieldIds.forEach(id -> {
                        FineLoggerFactory.getLogger().debug("************************union hideRelationFieldIds************************");
                        FineLoggerFactory.getLogger().debug(id);
                    });
                });
                unionOperatorInfo.addExtra(extendedLeftFields,
                        hideFieldIds, relationFieldIds);
            }
        }
        return unionOperatorInfo;
    }

    /**
     * For each group, the hidden ids are the authority field ids of that group that are not
     * already among the group's first table's fields, after mapping those to real ids. Example:
     * authority {a,b,c} with the table exposing a gives hidden [b,c]. The placeholder group has an
     * empty authority list, so it yields nothing.
     */
    private List<List<String>> createRightAuthHideFieldIds() {
        List<List<String>> hideFieldIds = new ArrayList<>();
        List<List<UnionInfoTable>> tables = unionOperatorInfo.getTables();
        for (int i = 0; i < tables.size(); i++) {
            List<UnionInfoTable> infoTables = tables.get(i);
            List<String> hideIds = new ArrayList<>();
            // Only the first table of the group is compared, and ids go through getRealFieldId so
            // they match the ids in authFieldIds.
            Set<String> fieldIds = infoTables.get(0).getFields().stream().map(f -> idNameTranslator.getRealFieldId(f.getId())).collect(Collectors.toSet());
            hideIds.addAll(
                    authFieldIds.get(i)
                            .stream()
                            .filter(f -> !fieldIds.contains(f))
                            .collect(Collectors.toList())
            );
            hideFieldIds.add(hideIds);
        }
        return hideFieldIds;
    }

    /**
     * In inherit mode there is one entry per table group, kept parallel to the tables list. The
     * placeholder group and tables whose name does not resolve to an id get empty lists. Otherwise
     * the outer list is simply empty.
     */
    private void createAuthFieldIds() {
        if (authFieldIds != null) {
            return;
        }
        if (inherit && !variableContext.isFieldsNoNeedExtend()) {
            this.authFieldIds = new ArrayList<>();
            for (List<UnionInfoTable> infoTables : unionOperatorInfo.getTables()) {
                // The placeholder stands for the current table, which has no configured table id
                // to look up authorities for.
                if (CompareUtils.isEqual(infoTables.get(0).getName(), "__current_table__")) {
                    authFieldIds.add(new ArrayList<>());
                    continue;
                }
                String tableId = idNameTranslator.getTableId(infoTables.get(0).getName());
                if (StringUtils.isEmpty(tableId)) {
                    authFieldIds.add(new ArrayList<>());
                    continue;
                }
                // Copied into a new ArrayList so later changes to this list do not touch what
                // HideFieldUtils returned.
                authFieldIds.add(new ArrayList<>(HideFieldUtils.getAuthorityFieldsByTableId(tableId,
                        variableContext.getBunchInfoCreateContext(),
                        getEntityCreateContextForFieldInfo(confProvider))));
            }
            return;
        }
        authFieldIds = new ArrayList<>();
    }

    /**
     * For each group, it takes the last relation of every authority path and keeps the first
     * attached field id. Duplicates within a group are removed, so two paths ending on the same
     * field give one id.
     */
    private void createRelationFieldIds() {
        if (relationFieldIds != null) {
            return;
        }
        if (inherit && !variableContext.isFieldsNoNeedExtend()) {
            createRelationPathForHideFields();
            this.relationFieldIds = new ArrayList<>();
            relationPathForHideFields.forEach(p -> {
                relationFieldIds.add(p.stream().map(r -> {
                    List<Relation> path = r.getPath();
                    // The last relation in a path is the one attached to the field the authority
                    // is finally checked against.
                    Relation relation = path.get(path.size() - 1);
                    return relation.getAttachedFieldId().getIds().get(0);
                }).distinct().collect(Collectors.toList()));
            });
            return;
        }
        this.relationFieldIds = new ArrayList<>();
    }

    /**
     * Collects the distinct resolved table ids of all non-placeholder groups, using only each
     * group's first table. The result stays null until getUnionOperatorInfo has run.
     */
    private void createSelectedTableIds() {
        if (selectedTableIds != null) {
            return;
        }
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
     * A path already taken by an earlier group is dropped from later groups, so each authority
     * path is attached to only one union input. Example: if groups 1 and 2 both reach path P, only
     * group 1 lists it.
     */
    private void createRelationPathForHideFields() {
        if (relationPathForHideFields != null) {
            return;
        }
        relationPathForHideFields = new ArrayList<>();
        //所有表所有字段涉及到的权限计算路径
        Set<RelationPath> allPaths = new HashSet<>();
        for (List<UnionInfoTable> infoTables : unionOperatorInfo.getTables()) {
            String tableName = infoTables.get(0).getName();
            if (CompareUtils.isEqual(tableName, "__current_table__")) {
                relationPathForHideFields.add(new ArrayList<>());
                continue;
            }
            String tableId = idNameTranslator.getTableId(tableName);

            // Paths are computed relative to the current table's transfer name and then filtered
            // against those already claimed.
            List<RelationPath> relationPathForAuth = PathMedianHelper.getRelationPathForAuth(tableId, confProvider, getCurrentTableTransferName())
                    .stream().filter(p -> !allPaths.contains(p)).collect(Collectors.toList());
            allPaths.addAll(relationPathForAuth);
            relationPathForHideFields.add(relationPathForAuth);
        }
    }

    /**
     * Falls back to "unknown table" when the conf provider has no transfer name for the current
     * table.
     */
    private String getCurrentTableTransferName() {
        String tableName = idNameTranslator.getTableName(variableContext.getCurrentTableId());
        return confProvider.getTableTransferName(tableName).orElse("unknown table");
    }


    /**
     * Gives total and left column names and, for right inputs, field ids rather than names, each
     * wrapped as a list for UnionFieldsInfo.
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
     * Gathers names from all three hidden-field maps of the info, so a name present in several
     * maps appears once. Calling this builds the info if it has not been built yet.
     */
    public Set<String> getHideFieldNames() {
        Set<String> hideFieldNames = new HashSet<>();
        hideFieldNames.addAll(getUnionOperatorInfo().getPreHideNameToField().keySet());
        hideFieldNames.addAll(getUnionOperatorInfo().getAuthNameToField().keySet());
        hideFieldNames.addAll(getUnionOperatorInfo().getRelationNameToField().keySet());
        return hideFieldNames;
    }

    public List<List<String>> getAuthFieldIds() {
        return authFieldIds;
    }

    /**
     * Setting this before the info is first built skips createAuthFieldIds, because that method
     * returns early on a non-null value.
     */
    public void setAuthFieldIds(List<List<String>> authFieldIds) {
        this.authFieldIds = authFieldIds;
    }

    public List<List<String>> getRelationFieldIds() {
        return relationFieldIds;
    }

    /**
     * Same early-return rule as setAuthFieldIds applies through createRelationFieldIds.
     */
    public void setRelationFieldIds(List<List<String>> relationFieldIds) {
        this.relationFieldIds = relationFieldIds;
    }

    public Set<String> getSelectedTableIds() {
        return selectedTableIds;
    }

    public UnionFieldsInfo getUnionFieldsInfo() {
        if (NullUtils.isNull(unionFieldsInfo)) {
            unionFieldsInfo = createUnionFieldsInfo();
        }
        return unionFieldsInfo;
    }

    /**
     * The result has one row fewer than there are groups. Placeholder groups are skipped, and
     * count advances only for the other groups, so each one maps in order onto a row of the right
     * column matrix. Within a row, a null column stays null and other names are looked up among
     * the fields of every table in the group.
     */
    private String[][] getRightFieldIds(UnionOperatorInfo info) {
        List<List<UnionInfoTable>> rightTables = info.getTables();
        String[][] rightColMatrix = getRightColMatrix(info);
        String[][] rightFieldIds = new String[rightTables.size() - 1][];
        int count = 0;
        for (List<UnionInfoTable> beanTable : rightTables) {
            String tableName = beanTable.get(0).getName();
            if (CompareUtils.isEqual(tableName, "__current_table__")) {
                continue;
            }
            List<UnionField> fields = new ArrayList<>();
            beanTable.forEach(t -> {
                fields.addAll(t.getFields());
            });
            int size = rightColMatrix[count].length;
            rightFieldIds[count] = new String[size];
            for (int i = 0; i < size; i++) {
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
     * Returns the id of the first field whose name matches, or null if none does.
     */
    private String findFieldId(List<UnionField> fields, String fieldName) {
        for (UnionField field : fields) {
            if (CompareUtils.isEqual(field.getName(), fieldName)) {
                return field.getId();
            }
        }
        return null;
    }


    /**
     * Treated as empty when the bean or its value is missing, basis or result is empty, or tables
     * is null. getOperator then returns null.
     */
    private boolean isEmptyUnionOperator(UnionBean bean) {
        if (bean == null) {
            return true;
        }
        UnionBeanValue beanValue = bean.getValue();
        return beanValue == null ||
                CollectionUtils.isEmpty(beanValue.getBasis()) ||
                CollectionUtils.isEmpty(beanValue.getResult()) ||
                beanValue.getTables() == null;
    }

    /**
     * getRightProjections is called before the loop because it also fills fieldNameToTableIdMaps,
     * which is read by the same index here. The first table of a group is the main table and all
     * of its tables are passed along, while placeholder groups do not advance index.
     */
    private List<BaseCriteria> getRightCriterias() {
        if (NullUtils.isNull(rightCriterias)) {
            rightCriterias = new ArrayList<>();
            UnionOperatorInfo info = getUnionOperatorInfo();
            List<List<UnionInfoTable>> rightTables = info.getTables();
            List<List<Projection>> rightProjections = getRightProjections();
            int index = 0;
            // Uses a conf provider without the current table's relations when creating the
            // right-side criteria.
            EntityCreatorConfProvider confProvider = criteriaProvider.getConfProviderExcludeCurrentTableRelation(variableContext.getCurrentTableId(), this.confProvider);
            for (List<UnionInfoTable> infoTables : rightTables) {
                if (CompareUtils.isEqual(infoTables.get(0).getName(), "__current_table__")) {
                    continue;
                }
                List<String> tableIds = infoTables.stream().map(t -> idNameTranslator.getTableId(t.getName())).collect(Collectors.toList());
                List<Projection> projections = rightProjections.get(index);
                EntityCreateContext entityCreateContext = getEntityCreateContextForFieldInfo(confProvider);
                BaseCriteria baseCriteria = criteriaProvider.createBaseCriteria(tableIds.get(0), tableIds,
                        projections, fieldNameToTableIdMaps.get(index), entityCreateContext, variableContext.getAuthorities(inherit));
                rightCriterias.add(baseCriteria);
                index++;
            }
        }
        return rightCriterias;
    }

    /**
     * A fresh context is made on each call from the variable context's row limit, parameters, load
     * context and current row authority, with the given conf provider.
     */
    private EntityCreateContext getEntityCreateContextForFieldInfo(EntityCreatorConfProvider confProvider) {
        return new EntityCreateContextBuilder()
                .setLimit(variableContext.getRowCount())
                .setParam(variableContext.getParameterContext())
                .setLoadContext(variableContext.getLoadContext())
                .setRowAuth(variableContext.getCurrentUserRowAuth())
                .setConfProvider(confProvider)
                .build();
    }

    /**
     * Basis is indexed like tables, so basis.get(i) is group i's basis. Placeholder groups add no
     * projections and no name-to-table map.
     */
    private List<List<Projection>> getRightProjections() {
        if (NullUtils.isNull(rightProjections)) {
            rightProjections = new ArrayList<>();
            fieldNameToTableIdMaps = new ArrayList<>();

            UnionOperatorInfo info = getUnionOperatorInfo();
            List<List<UnionInfoTable>> rightTables = info.getTables();
            List<List<String>> basis = info.getBasis();
            for (int i = 0; i < rightTables.size(); i++) {
                List<UnionInfoTable> beanTable = rightTables.get(i);
                String tableName = beanTable.get(0).getName();
                if (!CompareUtils.isEqual(tableName, "__current_table__")) {
                    List<Projection> projections = getProjections(basis.get(i), beanTable);
                    rightProjections.add(projections);
                }
            }
        }
        return rightProjections;
    }

    /**
     * Types are merged column by column across every input through OutputTypeVisitor. The left
     * input is typed from the constructor's projections, and input i from right projection i-1. A
     * column that is empty in every input keeps a null type.
     */
    private Type[] getTotalTypes(UnionOperatorInfo info) {
        Type[] resultTypes = new Type[info.getResult().size()];
        Arrays.fill(resultTypes, null);
        List<List<String>> basis = info.getBasis();
        List<List<UnionInfoTable>> tables = info.getTables();
        for (int i = 0; i < basis.size(); i++) {
            //对每种情况都要分别处理
            if (i == 0) {
                //处理左表
                List<String> leftBasis = getBasisFieldNames(basis.get(i), tables.get(i));
                for (int j = 0; j < leftBasis.size(); j++) {
                    String baseColId = leftBasis.get(j);
                    parseTypeByBaseCol(resultTypes, j, baseColId, criteria.getProjections());
                }
            } else {
                //处理右表
                List<String> rightBasis = getBasisFieldNames(basis.get(i), tables.get(i));
                List<Projection> projections = getRightProjections().get(i - 1);
                for (int j = 0; j < rightBasis.size(); j++) {
                    String baseColId = rightBasis.get(j);
                    parseTypeByBaseCol(resultTypes, j, baseColId, projections);
                }
            }
        }
        return resultTypes;
    }

    /**
     * Maps basis field ids to field names across all tables of the group, and a later table
     * overwrites a duplicate id. The "__empty_field__" marker passes through unchanged, and an id
     * not found in the group raises an EngineException.
     */
    private List<String> getBasisFieldNames(List<String> basis, List<UnionInfoTable> unionInfoTables) {
        Map<String, String> unionFieldIdToName = new HashMap<>();
        for (UnionInfoTable table : unionInfoTables) {
            for (UnionField field : table.getFields()) {
                unionFieldIdToName.put(field.getId(), field.getName());
            }
        }
        return basis.stream().map(b -> {
            if (CompareUtils.isEqual(b, "__empty_field__")) {
                return "__empty_field__";
            } else if (unionFieldIdToName.containsKey(b)) {
                return unionFieldIdToName.get(b);
            } else {
                throw new EngineException("union basis getting name error, base id is :" + b);
            }
        }).collect(Collectors.toList());
    }

    /**
     * Uses the left basis from the shared id-to-name helper, with empty fields turned into null.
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
     * Needs at least one right input besides the left, so a basis of size 1 or 0 throws. Row i-1
     * holds the column names of group i, with empty fields as null.
     */
    private String[][] getRightColMatrix(UnionOperatorInfo info) {
        List<List<String>> basis = info.getBasis();
        List<List<UnionInfoTable>> tables = info.getTables();
        if (basis.size() > 1) {
            String[][] matrix = new String[basis.size() - 1][];
            for (int i = 1; i < basis.size(); i++) {
                matrix[i - 1] = getFieldStrings(getBasisFieldNames(basis.get(i), tables.get(i)));
            }
            return matrix;
        } else {
            throw new EngineException("union basis data size error, size is:" + basis.size());
        }
    }

    /**
     * Only fields named in this group's basis become projections. Each projection uses the
     * physical field's name and type from the table's field info, with the union field name as
     * alias. The name-to-table map is appended to fieldNameToTableIdMaps on every call, which
     * keeps that list aligned with rightProjections.
     */
    private List<Projection> getProjections(List<String> currentBasis,
                                            List<UnionInfoTable> beanTable) {
        EntityCreateContext entityCreateContext = getEntityCreateContextForFieldInfo(confProvider);
        List<Projection> projections = new ArrayList<>();
        Map<String, String> fieldNameToTableIdMap = new HashMap<>();
        Set<String> unionFieldIds = new HashSet<>();
        // Seeded with the empty-field marker so a basis containing it passes the check below.
        unionFieldIds.add("__empty_field__");
        for (UnionInfoTable table : beanTable) {
            List<UnionField> fields = table.getFields();
            String tableId = idNameTranslator.getTableId(table.getName());
            // Every table in the group must have field info under this context; a missing one
            // stops the whole translation.
            Optional<FieldInfo> optionalFieldInfo = confProvider.getFieldInfo(tableId, entityCreateContext);
            if (!optionalFieldInfo.isPresent()) {
                throw new EngineException("can not find fieldInfo by tableId " + tableId);
            }
            FieldInfo fieldInfo = optionalFieldInfo.get();
            for (UnionField unionField : fields) {
                if (!currentBasis.contains(unionField.getId())) {
                    continue;
                }
                unionFieldIds.add(unionField.getId());
                Field field = findField(fieldInfo, unionField);
                projections.add(BaseProjections.field(field.getName(), field.getType(), unionField.getName()));
                fieldNameToTableIdMap.put(unionField.getName(), tableId);
            }
        }
        //每个依据字段都必须出现在合并表的字段中
        for (String basisFieldId : currentBasis) {
            if (!unionFieldIds.contains(basisFieldId)) {
                throw new EngineException("union basis field not find in unionFields, fieldId: " + basisFieldId);
            }
        }
        fieldNameToTableIdMaps.add(fieldNameToTableIdMap);
        return projections;
    }

    /**
     * Compares real field ids and also searches fields marked unused, so a union field that points
     * at one is still found.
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
     * The column's type is merged from the first projection whose name equals the basis column.
     * Example: if the left projection "amount" has type A and a right one has type B, the slot
     * becomes update(update(null, A), B). No matching projection is an error.
     */
    private void parseTypeByBaseCol(Type[] resultTypes, int index, String baseCol, List<Projection> projections) {
        //空字段不参与类型推断
        if (baseCol == null || CompareUtils.isEqual(baseCol, "__empty_field__")) {
            return;
        }
        boolean matchTag = false;
        for (Projection projection : projections) {
            if (CompareUtils.isEqual(baseCol, projection.getName())) {
                Type inputType = projection.getType();
                Type formerResultType = resultTypes[index];
                resultTypes[index] = updateResultType(formerResultType, inputType);
                matchTag = true;
                break;
            }
        }
        if (!matchTag) {
            throw new EngineException("union basis getting type error, base name is :" + baseCol);
        }
    }

    /**
     * Both the empty string and "__empty_field__" become null, so ["a","__empty_field__",""] gives
     * ["a",null,null], the form UnionEtlMeta uses for a missing column.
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

    private boolean isEmptyField(String field) {
        return StringUtils.isEmpty(field) || CompareUtils.isEqual(field, "__empty_field__");
    }

    /**
     * The first call for a column gets a null former type, so OutputTypeVisitor decides the
     * starting type.
     */
    private Type updateResultType(Type formerResultType, Type inputType) {
        return OutputTypeVisitor.update(formerResultType, inputType);
    }
}
