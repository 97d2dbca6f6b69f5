/*
 * Turns a list of selected fields, plus the view's parameters, row limit, load context and row
 * authorities, into a BaseCriteria that extracts those fields with their grouping. The constructor
 * does all preparation eagerly through init: it resolves each item's table id, builds a
 * row-permission parser, picks a common root table, turns each item's path items into a
 * RelationPath, merges those paths into trees, and collects tables that lie on no path. The lists
 * fieldTableIds and fieldPaths are filled in item order, one entry per item, so item i, its table
 * and its path share position i. create then builds an entity rooted at the common table, adds one
 * projection per item and the permission conditions, and caches the result.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.direct.generator.impl.condition.entity.permission.PermissionConditionHandler;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.common.api.authority.AuthParser;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathSplitHelper;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.impl.DefaultOperatorProcessorBaseCriteriaProvider;
import com.solberix.direct.burger.etl.impl.helper.OperatorProcessorProjectionHelper;
import com.solberix.direct.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreators;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.spider.common.api.structure.relation.visitor.AllPathVisitor;
import com.solberix.spider.common.impl.datasource.entity.build.EntityBuildNoFieldFoundException;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 字段引用插件构造Criteria工具
 *
 * 将插件所引用的字段，加上所处的视图的参数上下文和权限上下文信息
 * 转换成能抽取出这些字段（以及分组信息）的Criteria。
 *
 * 结果依赖于OperatorProcessorContext，每个实例代表一次Criteria的创建
 *
 */
public class SelectFieldCriteriaHelper {
    // 插件上必要的上下文信息
    private VariableContext variableContext;
    // 插件选择引用的字段信息；权限是否从视图上下文继承
    private final SelectFieldInfo selectedInfo;
    /**
     * Only read in initPermission, where it is handed to getAuthorities to choose which
     * authorities feed the permission parser.
     */
    private boolean inherit;
    // 插件选择引用的字段们都包含了哪些表项的id
    private List<String> fieldTableIds = new ArrayList<>();
    // 当前插件选择的公共主表
    private String commonPrimeTable;
    // 当前插件选择的各个字段所在表与公共主表之间的路径列表
    private List<RelationPath> fieldPaths = new ArrayList<>();
    // 上一项属性所对应的真正存储一组路径的实体类.
    private List<RelationPathTree> pathsInEntity;
    // 路径列表中不存在的，需要被独立考虑的表项ids
    private List<String> unSetPathTables = new ArrayList<>();

    // 提供用户行权限解析信息
    private AuthParser userParser;
    // 提供路径关系边提供源信息
    private EntityCreatorConfProvider confProvider;

    // 生成结果的临时保存位
    private BaseCriteria resultCriteria;

    /**
     * Copies the variable, creator authority, load context and current table id out of the
     * context, then runs init at once. An unknown table name, an input with no non-extra item, or
     * an unmatched path item is therefore thrown from the constructor, not from create.
     */
    public SelectFieldCriteriaHelper(SelectFieldInfo selectedInfo, OperatorProcessorContext context, boolean inherit, EntityCreatorConfProvider confProvider) {
        this.variableContext = new VariableContext(context.getVariable(),
                context.getCreatorAuthority(),
                context.getBunchInfoCreateContext(),
                context.getCurrentTableId());
        this.selectedInfo = selectedInfo;
        this.inherit = inherit;
        this.confProvider = confProvider;
        // init has to come after confProvider is assigned, because its steps look up tables and
        // relations through it.
        init();
    }

    /**
     * Builds the criteria on the first call and returns the cached instance afterwards;
     * setResultCriteria can replace that cache.
     */
    public BaseCriteria create() {
        if (resultCriteria == null) {
            DefaultOperatorProcessorBaseCriteriaProvider criteriaProvider = new DefaultOperatorProcessorBaseCriteriaProvider();
            // Row limit, parameters, load context and row authority come from the variable
            // context; the conf provider is first passed through the criteria provider together
            // with the current table id.
            EntityCreateContext variable = new EntityCreateContextBuilder()
                    .setLimit(variableContext.getRowCount())
                    .setParam(variableContext.getParameterContext())
                    .setLoadContext(variableContext.getLoadContext())
                    .setRowAuth(variableContext.getCurrentUserRowAuth())
                    .setConfProvider(criteriaProvider.getConfProviderExcludeCurrentTableRelation(variableContext.getCurrentTableId(), confProvider)).build();
            // The entity is rooted at commonPrimeTable, attaches the merged path trees, receives
            // the unpathed tables separately, and builds each table with the extract-data creator.
            EntityCreation entityCreation = EntityCreators.complexCreator().create(
                    new ComplexEntityCreatorProperty.Builder()
                            .setRootTable(commonPrimeTable)
                            .setUnPathedEntryInfoIds(unSetPathTables)
                            .setAttachPaths(pathsInEntity)
                            .setVariable(variable)
                            .setTableEntityCreator(EntityCreators.extractDataSingleCreator()
                            ).build()
            );
            Entity entity = entityCreation.get();
            // Projections and permission conditions are both resolved against the entity just
            // created, so they must follow entity creation.
            List<Projection> projections = getProjections(entityCreation);
            resultCriteria = criteriaProvider.createCriteria(variableContext.getRowCount(), projections, entity, getPermCondition(entity), entityCreation.getEntryIdsInEntity(), variable);
        }
        return resultCriteria;
    }

    private void init() {
        // With no items, every field keeps its initial value: the lists stay empty and
        // commonPrimeTable, pathsInEntity and userParser stay null.
        if (selectedInfo.getSize() == 0) {
            return;
        }
        // Order matters: the permission parser and the root search read fieldTableIds, the paths
        // need commonPrimeTable, path merging needs fieldPaths, and the unpathed-table step needs
        // both fieldPaths and userParser.
        initFieldTableIds();
        initPermission();
        initCommonPrimeTable();
        initFieldPaths();
        initPathList();
        initUnPathedTables();
    }

    private void initFieldTableIds() {
        for (SelectFieldInfoItem infoItem : selectedInfo.getAll()) {
            if (infoItem.isExtra()) {
                // Extra items already carry a field id, so their table id is cut from it with no
                // confProvider lookup; bean items are resolved by table name and throw when the
                // name is unknown.
                fieldTableIds.add(FieldIdUtils.getTableIdByFieldID(infoItem.getOriginFieldId()));
                continue;
            }

            SelectFieldBeanItem item = infoItem.getFineSelectFieldItem();
            String entryInfoId = getFieldTableId(item.getTableName());
            fieldTableIds.add(entryInfoId);
        }
    }

    private void initPermission() {
        // Field tables are deduplicated into a set, and the current table is passed as its own
        // single-element set.
        userParser = AuthRowUtils.createAuthParser(new HashSet<>(fieldTableIds), Collections.singleton(variableContext.getCurrentTableId()), variableContext.getAuthorities(inherit));
    }



    private void initCommonPrimeTable() {
        // Throws when every item is extra, because the configured common table is read only from
        // the first non-extra item.
        SelectFieldBeanItem item = getFirstBeanItem();

        List<String> commonTable = item.getCommonTable();
        if (CollectionUtils.isNotEmpty(commonTable)) {
            // Only the first entry of the configured common table list is used, resolved from name
            // to id.
            commonPrimeTable = getFieldTableId(commonTable.get(0));
        }
        // 从选择的字段所在表里寻找能到达其余所有表的表，作为公共主表
        if (commonPrimeTable == null) {
           // Used when no common table is configured; commonPrimeTable stays null when no table
           // reaches all the others.
           commonPrimeTable = getRoot(fieldTableIds);
        }
    }

    /**
     * Returns the first id, in list order, from which confProvider finds at least one path to
     * every other id in the list, or null. For example, with [A, B, C], A is tried first and asks
     * for paths A to B and A to C; if A to C has none, B is tried next. Ids equal to the candidate
     * are skipped, so the candidate itself and its duplicates need no path.
     */
    private String getRoot(List<String> split) {
        for (String root : split) {
            boolean isRoot = true;
            for (String tableId : split) {
                if (isRoot(root, tableId)) {
                    continue;
                }
                List<RelationPath> path = confProvider.getRelationsBetweenTwoTables(root, tableId, new AllPathVisitor());
                if (path == null || path.isEmpty()) {
                    isRoot = false;
                    break;
                }
            }
            if (isRoot) {
                return root;
            }
        }
        return null;
    }

    private boolean isRoot(String root, String tableId) {
        return CompareUtils.isEqual(root, tableId);
    }

    private SelectFieldBeanItem getFirstBeanItem() {
        for (SelectFieldInfoItem infoItem : selectedInfo.getAll()) {
            if (!infoItem.isExtra()) {
                return infoItem.getFineSelectFieldItem();
            }
        }
        throw new RuntimeEngineException("no select field bean item included");
    }

    private void initFieldPaths() {
        // The common table's name is needed because bean items name their table rather than giving
        // its id.
        String commonPrimeTableName = getIdNameTranslator().getTableName(commonPrimeTable);
        // 检查路径串起来首尾是否是commonTableId
        for (SelectFieldInfoItem infoItem : selectedInfo.getAll()) {
            if (infoItem.isExtra()) {
                // The null entry keeps fieldPaths aligned with selectedInfo; extra items never get
                // a path.
                fieldPaths.add(null);
                continue;
            }
            SelectFieldBeanItem item = infoItem.getFineSelectFieldItem();
            RelationPath path = getPathByPathItems(item, commonPrimeTableName);
            fieldPaths.add(path);
        }
    }

    /**
     * An empty path-item list returns null, with a warning only when the item's table name differs
     * from the common table's name. Otherwise each used path item must map to a direct relation,
     * and the chained path must start at commonPrimeTable, or a RuntimeEngineException is thrown.
     */
    private RelationPath getPathByPathItems(SelectFieldBeanItem fieldBeanItem, String commonPrimeTableName) {
        List<SelectFieldPathItem> pathItems = fieldBeanItem.getPath();
        if (CollectionUtils.isEmpty(pathItems)) {
            if (!CompareUtils.isEqual(fieldBeanItem.getTableName(), commonPrimeTableName)) {
                FineLoggerFactory.getLogger().warn("field " +
                        FieldIdUtils.getFieldNameFromRealFieldId(getIdNameTranslator().getRealFieldId(fieldBeanItem.getField())) +
                        " in table " + fieldBeanItem.getTableName() + " has empty path!");
            }

            return null;
        }
        List<Relation> relations = new ArrayList<>();
        for (SelectFieldPathItem item : pathItems) {
            if (SelectFieldPostPathUtils.isUnusedPathItem(item)) {
                continue;
            }
            Relation matchedRelation = getDirectRelationByItem(item);
            if (NullUtils.isNull(matchedRelation)) {
                throw new RuntimeEngineException("can not find direct path by: " + item.getTable() + ": " + item.getRelationship());
            }
            relations.add(matchedRelation);
        }
        RelationPath path = new RelationPath();
        path.setPath(relations);
        if (checkPathEnd(path)) {
            return simplifyPath(path);
        }
        throw new RuntimeEngineException("provided path value is not correctly leading to common table");
    }

    private RelationPath simplifyPath(RelationPath path) {
        // When RelationUtils reports a circle, the path is replaced by its circle-free form;
        // otherwise it is returned unchanged.
        if(RelationUtils.containAnCircle(path)){
            return RelationUtils.deleteCircle(path);
        }
        return path;
    }

    private boolean checkPathEnd(RelationPath path) {
        return CompareUtils.isEqual(path.getStart(), commonPrimeTable);
    }

    /**
     * The relationship's to side holds the primary field ids and its from side the attached ones.
     * Each side's table id is derived from that side's first field id only. Among the direct
     * relations between the two tables, the first one whose field pairs match is returned, or
     * null.
     */
    private Relation getDirectRelationByItem(SelectFieldPathItem item) {
        List<String> primeFieldIds = item.getRelationship().getTo();
        String primeEntryInfoId = getIdNameTranslator().getTableId(FieldIdUtils.getTableIdByFieldID(primeFieldIds.get(0)));
        List<String> attachFieldIds = item.getRelationship().getFrom();
        String attachEntryInfoId = getIdNameTranslator().getTableId(FieldIdUtils.getTableIdByFieldID(attachFieldIds.get(0)));
        List<Relation> directRelations = RelationUtils.getDirectRelationsBetweenTwoTables(primeEntryInfoId, attachEntryInfoId, confProvider.getRelations());
        for (Relation directRelation : directRelations) {
            if (isRelationMatch(directRelation, primeFieldIds, attachFieldIds)) {
                return directRelation;
            }
        }
        return null;
    }

    private boolean isRelationMatch(Relation directRelation, List<String> primeFieldIds, List<String> attachFieldIds) {
        // Relation ids are translated with getFineFieldId so they compare against the ids stored
        // in the path item.
        List<String> primeFieldIdsInRelation = directRelation.getPrimaryFieldId().getIds().stream().map(id -> getIdNameTranslator().getFineFieldId(id)).collect(Collectors.toList());
        List<String> attachFieldIdsInRelation = directRelation.getAttachedFieldId().getIds().stream().map(id -> getIdNameTranslator().getFineFieldId(id)).collect(Collectors.toList());
        // Starts at the number of field pairs and drops by one for each pair (prime i, attach i)
        // found together at some position j of the relation, so pair order does not matter. For
        // example, to [p1, p2] with from [a1, a2] matches primary [p2, p1] with attached [a2, a1].
        // When the sizes differ, nothing is decremented, so a non-empty item is rejected.
        int unMatchCount = primeFieldIds.size();
        if (primeFieldIds.size() == primeFieldIdsInRelation.size() && attachFieldIds.size() == attachFieldIdsInRelation.size()) {

            for (int i = 0; i < primeFieldIds.size(); i++) {
                for (int j = 0; j < primeFieldIdsInRelation.size(); j++) {
                    if (isSameField(primeFieldIds.get(i), primeFieldIdsInRelation.get(j)) && isSameField(attachFieldIds.get(i), attachFieldIdsInRelation.get(j))) {
                        unMatchCount--;
                        break;
                    }
                }
            }
        }
        return unMatchCount == 0;
    }

    private boolean isSameField(String primeFieldId, String primeFieldIdInRelation) {
        return CompareUtils.isEqual(primeFieldId, primeFieldIdInRelation);
    }


    /**
     * Resolves a table name to its entry id; the error message shows the display name from
     * getTransferName.
     */
    private String getFieldTableId(String tableName) {
        Optional<EntryInfo> entryInfoByName = confProvider.getEntryInfoByName(tableName);
        if (!entryInfoByName.isPresent()) {
            throw new RuntimeEngineException("unable to get entryInfo by name: " + getTransferName(tableName));
        }
        return entryInfoByName.get().getId();
    }

    /**
     * Falls back to the raw name when no transfer name exists or it is empty.
     */
    private String getTransferName(String tableName) {
        Optional<String> tableTransferName = confProvider.getTableTransferName(tableName);
        if (tableTransferName.isPresent() && !StringUtils.isEmpty(tableTransferName.get())) {
            return tableTransferName.get();
        }
        return tableName;
    }



    /**
     * Returns a copy of fieldPaths in which an item's path may be replaced by a longer path of
     * another item. fieldPaths itself is left unchanged, and getProjections and isNotInPaths later
     * read it.
     */
    private List<RelationPath> mergeFieldPaths() {
        List<RelationPath> newPaths = new ArrayList<>(fieldPaths);
        for (int i = 0; i < selectedInfo.getSize(); i++) {
            RelationPath thisPath = fieldPaths.get(i);
            RelationPath thisNewPath = null;
            // A pathless item whose table is not the common table borrows the other item's path
            // that contains its table past the first position and has the most relations. For
            // example, table T at index 2 of [root, X, T] takes that path. On ties the first path
            // found is kept.
            if (thisPath == null) {
                String tableId = fieldTableIds.get(i);
                if (CompareUtils.isEqual(tableId, commonPrimeTable)) {
                    continue;
                }
                int tag = -1;
                for (int j = 0; j < fieldPaths.size(); j++) {
                    RelationPath thatPath = fieldPaths.get(j);
                    if (i == j || thatPath == null) {
                        continue;
                    }
                    int indexInPath = thatPath.getTableIds().indexOf(tableId);
                    if (indexInPath > 0 && thatPath.getPath().size() > tag) {
                        tag = thatPath.getPath().size();
                        thisNewPath = thatPath;
                    }
                }
            } else {
                // A path that is a strict prefix of another item's path is replaced by the longest
                // such path, so [r1] becomes [r1, r2] when another item has [r1, r2]; equal paths
                // are not prefixes and stay as they are.
                List<Relation> thisRelations = thisPath.getPath();
                int tag = -1;
                for (int j = 0; j < fieldPaths.size(); j++) {
                    RelationPath thatPath = fieldPaths.get(j);
                    if (i == j || thatPath == null) {
                        continue;
                    }

                    List<Relation> thatRelations = thatPath.getPath();
                    if (isListContainedIn(thisRelations, thatRelations) && thatRelations.size() > tag) {
                        tag = thatRelations.size();
                        thisNewPath = thatPath;
                    }
                }
            }
            if (thisNewPath != null) {
                newPaths.set(i, thisNewPath);
            }
        }
        return newPaths;
    }

    /**
     * True only when thisList is non-empty, strictly shorter than thatList and equal to thatList's
     * leading elements; a null element in thisList never matches.
     */
    private <E> boolean isListContainedIn(List<E> thisList, List<E> thatList) {
        if (CollectionUtils.isEmpty(thisList) || CollectionUtils.isEmpty(thatList)) {
            return false;
        }

        if (thisList.size() >= thatList.size()) {
            return false;
        }
        for (int i = 0; i < thisList.size(); i++) {
            E thisObj = thisList.get(i);
            E thatObj = thatList.get(i);
            if (thisObj == null || !thisObj.equals(thatObj)) {
                return false;
            }
        }
        return true;
    }


    /**
     * The merged paths, not the raw fieldPaths, are split into the trees handed to the entity
     * creator as attach paths.
     */
    private void initPathList() {
        // 将有延展关系的路径取路径串中的结尾
        pathsInEntity = RelationPathSplitHelper.getTreesFromRelationPaths(mergeFieldPaths());
    }

    /**
     * First adds each item table that has no path and is not the common table. It then adds each
     * table returned by the parser's getExpandTables that lies on no field path, so the creator
     * receives these tables separately. putIfAbsent keeps the list free of duplicates.
     */
    private void initUnPathedTables() {
        for (int i = 0; i < fieldPaths.size(); i++) {
            if (fieldPaths.get(i) == null && !CompareUtils.isEqual(fieldTableIds.get(i), commonPrimeTable)) {
                CollectionUtils.putIfAbsent(unSetPathTables, fieldTableIds.get(i));
            }
        }

        for (String table : userParser.getExpandTables()) {
            // 该表项不在任何字段路径上
            if (isNotInPaths(table)) {
                CollectionUtils.putIfAbsent(unSetPathTables, table);
            }
        }
    }

    /**
     * Checks the raw fieldPaths and skips null entries; with no paths at all, every table counts
     * as not on a path.
     */
    private boolean isNotInPaths(String table) {
        if (CollectionUtils.isNotEmpty(fieldPaths)) {
            for (RelationPath fieldPath : fieldPaths) {
                if (!NullUtils.isNull(fieldPath)) {
                    if (fieldPath.getTableIds().contains(table)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds one projection per item, in item order. Each field is looked up along that item's own
     * unmerged path, which is null for extra and pathless items.
     */
    private List<Projection> getProjections(EntityCreation entityCreation) {
        List<Projection> projections = new ArrayList<>();
        for (int i = 0; i < selectedInfo.getSize(); i++) {
            SelectFieldInfoItem infoItem = selectedInfo.get(i);
            RelationPath path = fieldPaths.get(i);

            String fieldId = getFieldIdByInfoItem(infoItem);
            Field field = getField(entityCreation, path, fieldId, infoItem.getAnalysisField().getName());
            // 别名以分析字段的名字为准
            String alias = selectedInfo.get(i).getAnalysisField().getName();

            projections.add(createProjection(field, alias, getGroupType(infoItem)));
        }
        return projections;
    }

    @NotNull
    private Field getField(EntityCreation entityCreation, RelationPath path, String fieldId, String itemName) {
        String tableId = FieldIdUtils.getTableIdByFieldID(fieldId);
        String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
        Optional<Field> fieldOpt = entityCreation.getField(tableId, fieldName, path);
        if (!fieldOpt.isPresent()) {
            Optional<String> tableTransferName = confProvider.getTableTransferName(
                    getIdNameTranslator().getTableName(tableId)
            );
            if (tableTransferName.isPresent()) {
                throw new EntityBuildNoFieldFoundException(fieldName, "can not find field " + fieldName + " in table " + tableTransferName.get());
            }

            throw new EntityBuildNoFieldFoundException(fieldName, itemName);
        }
        return fieldOpt.get();
    }


    private int getGroupType(SelectFieldInfoItem infoItem) {
        // Extra items are never grouped; 0 is the value createProjection treats as no grouping.
        return infoItem.isExtra() ? 0: infoItem.getFineSelectFieldItem().getGroup();
    }

    /**
     * Extra items already hold a real field id; bean items hold a field that the translator maps
     * to one.
     */
    private String getFieldIdByInfoItem(SelectFieldInfoItem infoItem) {
        String fieldId;
        if (infoItem.isExtra()) {
            fieldId = infoItem.getOriginFieldId();
        } else {
            SelectFieldBeanItem item = infoItem.getFineSelectFieldItem();
            fieldId = getIdNameTranslator().getRealFieldId(item.getField());
        }
        return fieldId;
    }

    private Projection createProjection(Field field, String alias, int group) {
        // Only a date field with a non-zero group is wrapped in a date-grouping projection; every
        // other case, including a grouped non-date field, yields a plain field projection under
        // the alias.
        if (OperatorProcessorProjectionHelper.isDate(field.getType()) && !CompareUtils.isEqual(group, 0)) {
            FieldProjection fieldProjection = BaseProjections.field(field.getName(), field.getType(), alias);
            return OperatorProcessorProjectionHelper.createDateGroupProjection(fieldProjection, group);
        }
        return BaseProjections.field(field.getName(), field.getType(), alias);
    }

    private List<Condition> getPermCondition(Entity entity) {
        // Parses the parser's row-permission filter into conditions against the created entity.
        EngineFilter permFilter = userParser.getAuthFilter();
        return new PermissionConditionHandler().parseCondition(permFilter, entity);
    }

    private IdNameTranslator getIdNameTranslator() {
        // Fetched from the factory on every call rather than kept in a field.
        return IdNameTranslatorFactory.getProvider();
    }

    /**
     * Replaces the cached result returned by create; null makes the next create call rebuild it.
     */
    public void setResultCriteria(BaseCriteria resultCriteria) {
        this.resultCriteria = resultCriteria;
    }
}
