/*
 * Turns a list of selected fields into a single query criteria. It resolves each field's table,
 * picks a root table from which the other tables can be reached, and converts each field's
 * configured relation path into a RelationPath. It then builds an entity, projections and
 * permission conditions over them. The constructor does all the preparation in init, whose steps
 * must run in order: table ids feed the permission parser and the root choice, the root feeds path
 * checking, and the paths feed the path trees and the list of tables without paths. Index i in
 * selectedInfo, fieldTableIds and fieldPaths always refers to the same field.
 */
package com.solberix.burger.etl.impl.translator.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.DefaultOperatorProcessorBaseCriteriaProvider;
import com.solberix.burger.etl.impl.processor.helper.OperatorProcessorProjectionHelper;
import com.solberix.burger.etl.impl.translator.SelectFieldPostPathUtils;
import com.solberix.burger.etl.impl.translator.fieldinfo.select.SelectFieldInfo;
import com.solberix.burger.etl.impl.translator.fieldinfo.select.SelectFieldInfoItem;
import com.solberix.common.api.authority.AuthParser;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.condition.PermissionConditionUtils;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.EntityCreators;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathSplitHelper;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.spider.common.api.structure.relation.visitor.AllPathVisitor;
import com.solberix.spider.common.impl.datasource.entity.build.EntityBuildNoFieldFoundException;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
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

public class SelectFieldCriteriaHelper {
    /**
     * Source of the items; its order fixes the index used in fieldTableIds, fieldPaths and the
     * projections.
     */
    private final SelectFieldInfo selectedInfo;
    /**
     * Root table id of the built entity; every configured path must start at this table.
     */
    private String commonPrimeTable;
    /**
     * Entry info id of each item's table, one entry per item in item order, with duplicates kept.
     */
    private List<String> fieldTableIds = new ArrayList<String>();
    /**
     * Per-item path from the root table, or null for extra items and for items with no configured
     * path; this list is never merged, unlike pathsInEntity.
     */
    private List<RelationPath> fieldPaths = new ArrayList<RelationPath>();
    /**
     * Trees built from the merged paths and attached to the root table when the entity is created.
     */
    private List<RelationPathTree> pathsInEntity;
    /**
     * Deduplicated table ids that are joined without a path: item tables with no path that are not
     * the root, plus permission tables that no path touches.
     */
    private List<String> unSetPathTables = new ArrayList<String>();

    /**
     * Row permission parser over the item tables; it supplies the expand tables and the permission
     * filter.
     */
    private AuthParser userParser;
    /**
     * Decides whether the current user's row authority is added to the creator's; see
     * VariableContext.getAuthorities.
     */
    private boolean inherit;
    private EntityCreatorConfProvider confProvider;
    /**
     * Cached criteria; null until create first runs or setResultCriteria sets it.
     */
    private BaseCriteria resultCriteria;
    private VariableContext variableContext;

    /**
     * Because all preparation happens here, lookup failures (unknown table names, unmatched path
     * items, paths that do not start at the root) are thrown as RuntimeEngineException from the
     * constructor, not from create.
     */
    public SelectFieldCriteriaHelper(SelectFieldInfo selectedInfo, OperatorProcessorContext context, boolean inherit, EntityCreatorConfProvider confProvider) {
        this.variableContext = new VariableContext(context.getVariable(), context.getCreatorAuthority(),
                context.getBunchInfoCreateContext(), context.getCurrentTableId());
        this.selectedInfo = selectedInfo;
        this.inherit = inherit;
        this.confProvider = confProvider;
        init();
    }

    /**
     * Built on the first call and cached, so later calls return the same object.
     */
    public BaseCriteria create() {
        if (resultCriteria == null) {
            DefaultOperatorProcessorBaseCriteriaProvider criteriaProvider = new DefaultOperatorProcessorBaseCriteriaProvider();

            // The create context uses a conf provider that leaves out relations of the current
            // table, whereas init resolved tables and paths with the unfiltered confProvider.
            EntityCreateContext variable = new EntityCreateContextBuilder().setLimit(variableContext.getRowCount())
                    .setParam(variableContext.getParameterContext()).setLoadContext(variableContext.getLoadContext())
                    .setRowAuth(variableContext.getCurrentUserRowAuth()).setConfProvider(
                            criteriaProvider.getConfProviderExcludeCurrentTableRelation(
                                    variableContext.getCurrentTableId(), confProvider))
                    .build();

            // The complex creator joins the root table, the merged path trees and the path-less
            // tables, and builds each table's part with the extract-data single creator.
            EntityCreation entityCreation = EntityCreators.complexCreator().create(
                    new ComplexEntityCreatorProperty.Builder()
                            .setRootTable(commonPrimeTable)
                            .setUnPathedEntryInfoIds(unSetPathTables)
                            .setAttachPaths(pathsInEntity)
                            .setVariable(variable)
                            .setTableEntityCreator(EntityCreators.extractDataSingleCreator()).build());
            Entity entity = entityCreation.get();
            // Projections must come from this same entityCreation, because fields are resolved
            // against the entity it built.
            List<Projection> projections = getProjections(entityCreation);
            // Row count is -1 when the context had no limit; the permission conditions are built
            // against the created entity.
            resultCriteria = criteriaProvider.createCriteria(variableContext.getRowCount(), projections, entity,
                    getPermCondition(entity), entityCreation.getEntryIdsInEntity(), variable);
        }
        return resultCriteria;
    }


    /**
     * The steps run in a fixed order because each one reads fields set by the earlier ones; with
     * no items nothing is prepared and the fields keep their initial values.
     */
    private void init() {
        if (selectedInfo.getSize() == 0) {
            return;
        }
        initFieldTableIds();
        initPermission();
        initCommonPrimeTable();
        initFieldPaths();
        initPathList();
        initUnPathedTables();
    }

    /**
     * Adds exactly one id per item so that fieldTableIds stays index-aligned with the items; a
     * table name that matches no entry info throws.
     */
    private void initFieldTableIds() {
        for (SelectFieldInfoItem infoItem : selectedInfo.getAll()) {
            if (infoItem.isExtra()) {
                // 从原流程走，原字段id拼接，所以fieldId上拿到的就是它本来的tableId
                fieldTableIds.add(FieldIdUtils.getTableIdByFieldID(infoItem.getOriginFieldId()));
            } else {
                // Non-extra items carry a table name, which confProvider resolves to an id.
                SelectFieldBeanItem item = infoItem.getFineSelectFieldItem();
                // 通过表名找id

                String entryInfoId = getFieldTableId(item.getTableName());

                fieldTableIds.add(entryInfoId);
            }
        }
    }

    /**
     * Builds the parser from the distinct item table ids, with the current table passed as a
     * separate set; the authorities come from VariableContext according to inherit.
     */
    private void initPermission() {
        userParser = AuthRowUtils.createAuthParser(new HashSet<String>(fieldTableIds),
                Collections.singleton(variableContext.getCurrentTableId()), variableContext.getAuthorities(inherit));
    }

    /**
     * Only the first non-extra item's common table list is read; when it is empty, the root is
     * searched among all item tables.
     */
    private void initCommonPrimeTable() {
        // 直接取第一个字段来生效，试试
        SelectFieldBeanItem item = getFirstBeanItem();
        List<String> commonTable = item.getCommonTable();
        // 拿第一个表，其他表走相同的路径去找一下直接路径
        if (CollectionUtils.isNotEmpty(commonTable)) {
            commonPrimeTable = getFieldTableId(commonTable.get(0));
        }
        // Reached only when the common table list is empty, since an unresolvable name throws
        // instead of returning null; getRoot may itself return null.
        if (commonPrimeTable == null) {
            // 真没有的话，从第一张表开始遍历
            commonPrimeTable = getRoot(fieldTableIds);
        }
    }

    /**
     * Returns the first id, in list order, from which every other distinct id has at least one
     * relation path. For [A, B] with a path from A to B but none from B to A, A is returned.
     * Copies of the candidate are skipped through isRoot, and null means no table reaches all the
     * others.
     */
    private String getRoot(List<String> split) {
        for (String root : split) {
            boolean isRoot = true;
            for (String tableId : split) {

                if (!isRoot(root, tableId)) {
                    // 根表到其他每张表都需要存在关联路径
                    List<RelationPath> path = confProvider.getRelationsBetweenTwoTables(root, tableId, new AllPathVisitor());
                    if (path == null || path.isEmpty()) {
                        isRoot = false;
                        break;
                    }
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

    /**
     * Throws when every item is extra, so a selection made only of extra fields fails in the
     * constructor.
     */
    private SelectFieldBeanItem getFirstBeanItem() {
        for (SelectFieldInfoItem infoItem : selectedInfo.getAll()) {
            if (!infoItem.isExtra()) {
                return infoItem.getFineSelectFieldItem();
            }
        }
        throw new RuntimeEngineException("no select field bean item included");
    }

    /**
     * Keeps one entry per item: null for extra items, otherwise the result of getPathByPathItems,
     * which may also be null.
     */
    private void initFieldPaths() {
        // The root's name is used for the empty-path warning; its id is used for the start check
        // in checkPathEnd.
        String commonPrimeTableName = getIdNameTranslator().getTableName(commonPrimeTable);
        for (SelectFieldInfoItem infoItem : selectedInfo.getAll()) {
            if (infoItem.isExtra()) {
                // 走原有的流程
                fieldPaths.add(null);
            } else {
                SelectFieldBeanItem item = infoItem.getFineSelectFieldItem();
                RelationPath path = getPathByPathItems(item, commonPrimeTableName);
                fieldPaths.add(path);
            }
        }
    }

    /**
     * 将配置后台配置的路径转为RelationPath
     * 需要考虑这个字段的表和公共表是否相等
     * 命中的关系在设置里应该都是双主键直接关系，找一下关联conf就行
     *
     * @param fieldBeanItem 字段的配置信息，里面有字段本身所在的表，基准表的信息
     * @return 关系路径
     */
    private RelationPath getPathByPathItems(SelectFieldBeanItem fieldBeanItem, String commonPrimeTableName) {
        // 初始化的时候给的是名字
        List<SelectFieldPathItem> pathItems = fieldBeanItem.getPath();
        // An empty path is accepted and gives null; the warning fires only when the field's table
        // is not the root, because such a table is then joined without a path by
        // initUnPathedTables.
        if (CollectionUtils.isEmpty(pathItems)) {
            if (!CompareUtils.isEqual(fieldBeanItem.getTableName(), commonPrimeTableName)) {
                FineLoggerFactory.getLogger().warn("field " + FieldIdUtils.getFieldNameFromRealFieldId(
                        getIdNameTranslator().getRealFieldId(fieldBeanItem.getField())) + " in table "
                        + fieldBeanItem.getTableName() + " has empty path!");
            }
            return null;
        }
        List<Relation> relations = new ArrayList<>();
        for (SelectFieldPathItem item : pathItems) {
            // Items flagged unused by SelectFieldPostPathUtils are dropped; every remaining item
            // must map to an existing direct relation, or the build fails.
            if (SelectFieldPostPathUtils.isUnusedPathItem(item)) {
                continue;
            }
            Relation matchedRelation = getDirectRelationByItem(item);
            if (NullUtils.isNull(matchedRelation)) {
                throw new RuntimeEngineException("can not find direct path by: " + item.getTable() + ": " + item.getRelationship());
            }
            relations.add(matchedRelation);
        }

        // The relations keep item order; the path must start at the root table, and any loop is
        // then cut out by RelationUtils.
        RelationPath path = new RelationPath();
        path.setPath(relations);
        if (checkPathEnd(path)) {
            return simplifyPath(path);
        }
        throw new RuntimeEngineException("provided path value is not correctly leading to common table");
    }

    private RelationPath simplifyPath(RelationPath path) {
        if (RelationUtils.containAnCircle(path)) {
            return RelationUtils.deleteCircle(path);
        }
        return path;
    }

    /**
     * Compares only the path's start table with the root id.
     */
    private boolean checkPathEnd(RelationPath path) {
        return CompareUtils.isEqual(path.getStart(), commonPrimeTable);
    }

    /**
     * Takes the table of the "to" fields as the primary table and the table of the "from" fields
     * as the attached table, reading each from the first field id only. It returns the first
     * direct relation between the two tables whose field pairs match, or null.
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

    /**
     * 已获得两表之间的直接关联, 判断关联是否满足对应的字段
     * PostPath的关系为双主键关联, 需判断更细致,
     * 假如 1=1 2=4 配置后台 只能存入 1=4, 判断配置的关联都能在conf中找到
     */
    private boolean isRelationMatch(Relation directRelation, List<String> primeFieldIds, List<String> attachFieldIds) {

        // Relation field ids are converted with getFineFieldId so that they compare in the same
        // form as the configured ids.
        List<String> primeFieldIdsInRelation = directRelation.getPrimaryFieldId().getIds()
                .stream().map(i -> getIdNameTranslator().getFineFieldId(i)).collect(Collectors.toList());
        List<String> attachFieldIdsInRelation = directRelation.getAttachedFieldId().getIds()
                .stream().map(i -> getIdNameTranslator().getFineFieldId(i)).collect(Collectors.toList());
        // Counts down once for each configured pair (prime i, attach i) found as a pair at some
        // index j of the relation, so order does not matter: configured [p1,p2]/[a1,a2] matches a
        // relation with [p2,p1]/[a2,a1]. Differing sizes skip the loop, so the count stays at the
        // configured size.
        int unMatchCount = primeFieldIds.size();
        if (primeFieldIds.size() == primeFieldIdsInRelation.size() && attachFieldIds.size() == attachFieldIdsInRelation.size()) {
            for (int i = 0; i < primeFieldIds.size(); i++) {
                for (int j = 0; j < primeFieldIdsInRelation.size(); j++) {
                    if (isSameField(primeFieldIds.get(i), primeFieldIdsInRelation.get(j))) {
                        // The break stops at the first matching j, so each configured pair is
                        // counted at most once.
                        if (isSameField(attachFieldIds.get(i), attachFieldIdsInRelation.get(j))) {
                            unMatchCount--;
                            break;
                        }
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
     * Maps a table name to its entry info id through confProvider; the error message shows the
     * transfer name when one exists.
     */
    private String getFieldTableId(String tableName) {
        Optional<EntryInfo> entryInfoByName = confProvider.getEntryInfoByName(tableName);
        if (!entryInfoByName.isPresent()) {
            throw new RuntimeEngineException("unable to get entryInfo by name: " + getTransferName(tableName));
        }
        return entryInfoByName.get().getId();
    }

    /**
     * 获取表的转义名，没有时返回原表名
     */
    private String getTransferName(String tableName) {
        // Falls back to the given name when the transfer name is absent or empty.
        Optional<String> tableTransferName = confProvider.getTableTransferName(tableName);
        if (tableTransferName.isPresent() && !StringUtils.isEmpty(tableTransferName.get())) {
            return tableTransferName.get();
        }
        return tableName;
    }

    /**
     * Works on a copy, so fieldPaths keeps the per-item paths that initUnPathedTables and
     * getProjections read. An item may take over a longer path belonging to another item: for
     * items with paths [A-B] and [A-B, B-C], the first gets the second's path. Only a strictly
     * longer candidate replaces the current choice, so on a tie the earliest longest path wins.
     */
    private List<RelationPath> mergeFieldPaths() {
        List<RelationPath> newPaths = new ArrayList<>(fieldPaths);
        for (int i = 0; i < selectedInfo.getSize(); i++) {
            RelationPath thisPath = fieldPaths.get(i);
            RelationPath thisNewPath = null;
            // An item with no path whose table is not the root borrows the longest other path that
            // lists its table at any position in getTableIds except the first; for example, an
            // extra field on table C takes [A-B, B-C].
            if (thisPath == null) {
                String tableId = fieldTableIds.get(i);
                if (CompareUtils.isEqual(tableId, commonPrimeTable)) {
                    continue;
                }
                int tag = -1;
                for (int j = 0; j < fieldPaths.size(); j++) {
                    RelationPath thatPath = fieldPaths.get(j);
                    if (i != j && thatPath != null) {
                        int indexInPath = thatPath.getTableIds().indexOf(tableId);
                        if (indexInPath > 0) {
                            if (thatPath.getPath().size() > tag) {
                                tag = thatPath.getPath().size();
                                thisNewPath = thatPath;
                            }
                        }
                    }
                }
            } else {
                // An item that has a path takes the longest other path that begins with all of its
                // relations and is strictly longer.
                List<Relation> thisRelations = thisPath.getPath();
                int tag = -1;
                for (int j = 0; j < fieldPaths.size(); j++) {
                    RelationPath thatPath = fieldPaths.get(j);
                    if (i != j && thatPath != null) {
                        List<Relation> thatRelations = thatPath.getPath();
                        if (isListContainedIn(thisRelations, thatRelations)) {
                            if (thatRelations.size() > tag) {
                                tag = thatRelations.size();
                                thisNewPath = thatPath;
                            }
                        }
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
     * True only when both lists are non-empty, thisList is strictly shorter, and thisList equals
     * thatList element by element from the start; a null element in thisList fails the check.
     */
    private <E> boolean isListContainedIn(List<E> thisList, List<E> thatList) {
        if (!CollectionUtils.isEmpty(thisList) && !CollectionUtils.isEmpty(thatList)) {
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
        return false;
    }

    /**
     * Trees are built from the merged paths, so a path that is a prefix of another has already
     * been replaced by the longer one.
     */
    private void initPathList() {
        pathsInEntity = RelationPathSplitHelper.getTreesFromRelationPaths(mergeFieldPaths());
    }

    /**
     * Reads the unmerged fieldPaths, so a table is listed here even when merging gave its item a
     * path.
     */
    private void initUnPathedTables() {
        // 没有路径有两中，一种是directed的，一种是原有流程的，这边先都放着
        for (int i = 0; i < fieldPaths.size(); i++) {
            if (fieldPaths.get(i) == null) {
                // The root needs no path, and putIfAbsent keeps each table only once.
                if (!CompareUtils.isEqual(fieldTableIds.get(i), commonPrimeTable)) {
                    CollectionUtils.putIfAbsent(unSetPathTables, fieldTableIds.get(i));
                }
            }
        }

        // Tables the permission parser expands to are also joined, unless a configured path
        // already covers them.
        for (String table : userParser.getExpandTables()) {
            if (isNotInPaths(table)) {
                CollectionUtils.putIfAbsent(unSetPathTables, table);
            }
        }
    }

    /**
     * True when no non-null per-item path lists the table, which includes the case where there are
     * no paths at all.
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
     * 根据流程创建的实体和字段返回的条件，构建Projection对象
     *
     * @return 条件
     */
    private List<Projection> getProjections(EntityCreation entityCreation) {
        // Builds one projection per item, in item order, each aliased by the item's analysis field
        // name.
        List<Projection> projections = new ArrayList<Projection>();
        //映射业务字段的path

        for (int i = 0; i < selectedInfo.getSize(); i++) {
            SelectFieldInfoItem infoItem = selectedInfo.get(i);
            // The unmerged per-item path decides which joined copy of the table the field is read
            // from; it is null for extra items and for items without a path.
            RelationPath path = fieldPaths.get(i);
            // 实体和字段
            String fieldId = getFieldIdByInfoItem(infoItem);
            Field field = getField(entityCreation, path, fieldId, infoItem.getAnalysisField().getName());
            String alias = selectedInfo.get(i).getAnalysisField().getName();
            projections.add(createProjection(field, alias, getGroupType(infoItem)));
        }

        return projections;
    }

    /**
     * Looks the field up in the created entity by table id, field name and path. When the field is
     * missing it throws EntityBuildNoFieldFoundException, whose message names the table's transfer
     * name if one exists and otherwise carries the item name.
     */
    @NotNull
    private Field getField(EntityCreation entityCreation, RelationPath path, String fieldId, String itemName) {
        String tableId = FieldIdUtils.getTableIdByFieldID(fieldId);
        String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
        Optional<Field> fieldOpt = entityCreation.getField(tableId, fieldName, path);
        if (!fieldOpt.isPresent()) {
            Optional<String> tableTransferName = confProvider.getTableTransferName(getIdNameTranslator().getTableName(tableId));
            if (tableTransferName.isPresent()) {
                throw new EntityBuildNoFieldFoundException(fieldName,
                        "can not find field " + fieldName + " in table " + tableTransferName.get());
            }
            throw new EntityBuildNoFieldFoundException(fieldName, itemName);
        }
        return fieldOpt.get();
    }

    /**
     * Extra items never group, so they get 0.
     */
    private int getGroupType(SelectFieldInfoItem infoItem) {
        return infoItem.isExtra() ? 0 : infoItem.getFineSelectFieldItem().getGroup();
    }

    /**
     * Extra items keep their original field id; configured items have their field translated to a
     * real field id, whose table part getField then reads.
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

    /**
     * A date field with a nonzero group is wrapped in a date group projection; group 0 or a
     * non-date type gives a plain field projection with the same alias.
     */
    private Projection createProjection(Field field, String alias, int group) {
        // 日期字段且有分组时生成日期分组的projection
        if (OperatorProcessorProjectionHelper.isDate(field.getType()) && !CompareUtils.isEqual(group, 0)) {
            FieldProjection fieldProjection = BaseProjections.field(field.getName(), field.getType(), alias);
            return OperatorProcessorProjectionHelper.createDateGroupProjection(fieldProjection, group);
        }
        return BaseProjections.field(field.getName(), field.getType(), alias);
    }

    /**
     * Permission conditions come from the parser's filter and are applied to the created entity.
     */
    private List<Condition> getPermCondition(Entity entity) {
        EngineFilter permFilter = userParser.getAuthFilter();
        return PermissionConditionUtils.getPermConditions(permFilter, entity);
    }

    /**
     * Fetched from the factory on each call rather than held in a field.
     */
    private IdNameTranslator getIdNameTranslator() {
        return IdNameTranslatorFactory.getProvider();
    }

    /**
     * Replaces the cached result; create returns it while it is non-null, and setting null makes
     * the next create rebuild it.
     */
    public void setResultCriteria(BaseCriteria resultCriteria) {
        this.resultCriteria = resultCriteria;
    }
}
