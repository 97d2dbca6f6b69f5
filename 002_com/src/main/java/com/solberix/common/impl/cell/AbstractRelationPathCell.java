/*
 * Converts between the relation and path VOs that callers use and the stored Relation and
 * RelationPath configuration, applying per-user table visibility on the way. Changes turn VOs into
 * stored relations through toRelations and toRelation, checking each table first, then hand the
 * whole list to relationConfProvider in one call. Reads fetch the checked configuration anew,
 * filter it with visibleRelations or isPathVisible, and convert the result with a fresh converter
 * from createConverter. Names resolve to ids through the subclass's external provider. getTableId
 * throws on an unknown name, so most public methods fail on unknown tables, while
 * getAttachedTableNames, getPrimaryTableRelations and the selected table of
 * getPrimaryTableRelationPathWithoutSelectTable give empty results instead.
 */
package com.solberix.common.impl.cell;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelatePackBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelateTableBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPathBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.relation.RelationVOBuildHelper;
import com.solberix.common.api.vo.relation.RelationViewVO;
import com.solberix.common.api.vo.relation.SimpleMultiPathVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.exception.conf.table.FineTableNoAuthException;
import com.solberix.common.impl.cell.relation.RelationConfProvider;
import com.solberix.common.impl.cell.relation.RelationConfigToRelationVOConverter;
import com.solberix.common.impl.cell.relation.RelationExternalConfProvider;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationFieldIdUtils;
import com.solberix.spider.common.api.structure.relation.RelationImpl;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.spider.utils.FieldIdUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Relation cell over a RelationConfProvider (where relations and path settings are stored) and
 * an external provider (tables, fields, packages and names) that subclasses supply.
 * <p>
 * Reads go through the checked configuration. A relation is visible to a user when both of its
 * tables are available to the user; a null user sees everything. Relation VOs put the attached
 * side (the one side, whose keys are unique) on "this" and the primary (many) side on "that"; type
 * 1 is one-to-one, 2 the others and 3 a type 2 with its sides turned, as
 * RelationConfigToRelationVOConverter builds them. Path settings store the
 * disabled paths of each start and end table pair.
 */
public abstract class AbstractRelationPathCell implements RelationPathCell {
    /**
     * Compared with a VO's relation type in toRelation; only this value sets the stored one-to-one
     * flag.
     */
    private static final int ONE_TO_ONE = 1;
    /**
     * Type 3 is the only type whose "this" table becomes the stored primary side; types 1 and 2
     * both put "that" on the primary side.
     */
    private static final int ONE_TO_MANY = 3;

    /**
     * Shared by every method: writes go to it directly, and reads go to it through checkedConfig.
     */
    protected final RelationConfProvider relationConfProvider;

    protected AbstractRelationPathCell(RelationConfProvider relationConfProvider) {
        this.relationConfProvider = relationConfProvider;
    }

    /**
     * Called again at each use rather than kept in a field, so every lookup goes through whatever
     * the subclass returns at that moment.
     */
    protected abstract RelationExternalConfProvider externalProvider();

    /**
     * Each read builds its own converter over the current external provider; no converter is
     * shared between calls.
     */
    protected RelationConfigToRelationVOConverter createConverter() {
        return new RelationConfigToRelationVOConverter(externalProvider());
    }

    /**
     * Fetched anew by each read instead of being held, so reads see the configuration as the
     * provider currently reports it.
     */
    protected RelationConfigWrapper checkedConfig() {
        return relationConfProvider.getCheckConfig();
    }

    // ---------------------------------------------------------------- changes

    /**
     * Both tables of every relation must exist and be available to the user. The relations are
     * stored in one call; the result names the tables touched.
     */
    @Override
    public TableChangeResultDTO addRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException {
        // Any hidden or unknown table throws before relationConfProvider is called, so a list with
        // one forbidden relation stores nothing. With bothWays set, each one-to-one relation also
        // yields its reversed copy.
        List<Relation> toAdd = toRelations(relations, authorityUser, true);
        // A null list, or one with only null entries, reports success without calling the
        // provider.
        if (toAdd.isEmpty()) {
            return TableChangeResultDTO.success();
        }
        // The result can be a failure and still name the tables, since changeResult lists them
        // either way.
        boolean changed = relationConfProvider.addRelations(toAdd);
        return changeResult(changed, relations);
    }

    @Override
    public TableChangeResultDTO removeRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException {
        // bothWays is set here too, so removing a one-to-one relation also removes its reversed
        // stored copy.
        List<Relation> toRemove = toRelations(relations, authorityUser, true);
        if (toRemove.isEmpty()) {
            return TableChangeResultDTO.success();
        }
        boolean changed = relationConfProvider.removeRelations(toRemove);
        return changeResult(changed, relations);
    }

    /**
     * Stores, for each start and end pair given, the disabled paths among the given ones. Path
     * relations arrive in VO order (the reverse of the stored order, see
     * RelationConfigToRelationVOConverter) and are turned back.
     */
    @Override
    public boolean updateRelationPath(List<FineBusinessRelationPath> paths, UserAuthority authorityUser) throws FineEngineException {
        // No paths means nothing to store; this reports true without calling the provider.
        if (null == paths || paths.isEmpty()) {
            return true;
        }
        // Ordered by the first appearance of each start and end pair among the given paths.
        Map<PathInfo, List<RelationPath>> disabled = new LinkedHashMap<>();
        for (FineBusinessRelationPath path : paths) {
            if (null == path) {
                continue;
            }
            // bothWays is false: a path holds one relation per hop, and a reversed copy would add
            // a hop that is not there. Each table is still checked against the user.
            List<Relation> relations = toRelations(path.getRelations(), authorityUser, false);
            // Example: VO relations [r1, r2, r3] become [r3, r2, r1], so getStart and getEnd below
            // read the ends in stored order.
            Collections.reverse(relations);
            RelationPath relationPath = new RelationPath();
            relationPath.setPath(relations);
            // a pair whose given paths are all enabled gets an empty list, which clears its setting
            List<RelationPath> pairDisabled = disabled.computeIfAbsent(new PathInfo(relationPath.getStart(), relationPath.getEnd()), k -> new ArrayList<>());
            // Example: a pair given two paths with only one flagged disabled ends up with a
            // one-element list, so the other path is stored as enabled.
            if (path.isPathDisable()) {
                pairDisabled.add(relationPath);
            }
        }
        // The provider receives every pair named in the request, including pairs with empty lists.
        return relationConfProvider.updatePaths(disabled);
    }

    /**
     * Names come from the VOs as given rather than from resolved ids. The set drops repeats and
     * keeps their order: relations A–B and B–C give [A, B, C].
     */
    private TableChangeResultDTO changeResult(boolean changed, List<FineBusinessRelation> relations) {
        TableChangeResultDTO result = changed ? TableChangeResultDTO.success() : TableChangeResultDTO.fail();
        Set<String> tables = new LinkedHashSet<>();
        for (FineBusinessRelation relation : relations) {
            if (null != relation) {
                tables.add(relation.getThisTableName());
                tables.add(relation.getThatTableName());
            }
        }
        result.setTableNamesUpdated(tables);
        return result;
    }

    /**
     * Resolves each non-null VO to a stored relation after checking both of its tables. A null
     * list gives an empty result. The first hidden table throws, and nothing is returned for the
     * relations already converted.
     */
    private List<Relation> toRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser, boolean bothWays) throws FineEngineException {
        List<Relation> result = new ArrayList<>();
        if (null == relations) {
            return result;
        }
        for (FineBusinessRelation relation : relations) {
            if (null == relation) {
                continue;
            }
            // Authority is checked before toRelation resolves the ids, so a hidden table fails
            // with a no-auth error rather than an absence error.
            checkTableAvailable(relation.getThisTableName(), authorityUser);
            checkTableAvailable(relation.getThatTableName(), authorityUser);
            Relation stored = toRelation(relation);
            result.add(stored);
            // The copy swaps the sides, putting the attached table and field in the primary
            // position. It is built from the stored relation, so it uses the same resolved field
            // ids.
            if (bothWays && stored.isOneToOne()) {
                // a one-to-one relation is stored in both directions
                result.add(new RelationImpl(stored.getAttachedTableId(), stored.getAttachedFieldId(),
                        stored.getPrimaryTableId(), stored.getPrimaryFieldId(), true));
            }
        }
        return result;
    }

    /**
     * The only authority check used by the change and lookup methods; it throws instead of
     * returning false.
     */
    private void checkTableAvailable(String tableName, UserAuthority authorityUser) throws FineTableNoAuthException {
        if (!isTableVisible(tableName, authorityUser)) {
            throw new FineTableNoAuthException("table {} is not available to the user", tableName);
        }
    }

    /**
     * Type 3 keeps "this" as primary; types 1 and 2 make "that" the primary table.
     */
    protected Relation toRelation(FineBusinessRelation relation) throws FineEngineException {
        // Example: this=A, that=B. Type 3 gives primary A and attached B; type 2 gives primary B
        // and attached A; type 1 also gives primary B and attached A, with the one-to-one flag
        // set.
        boolean thisIsPrimary = relation.getRelationType() == ONE_TO_MANY;
        String primaryName = thisIsPrimary ? relation.getThisTableName() : relation.getThatTableName();
        String attachedName = thisIsPrimary ? relation.getThatTableName() : relation.getThisTableName();
        List<FineBusinessField> primaryFields = thisIsPrimary ? relation.getThisFields() : relation.getThatFields();
        List<FineBusinessField> attachedFields = thisIsPrimary ? relation.getThatFields() : relation.getThisFields();
        // getTableId throws FineTableAbsentException for a name the external provider does not
        // know.
        String primaryId = getTableId(primaryName);
        String attachedId = getTableId(attachedName);
        // Each side's field ids, in the order the VO lists them, are combined into a single
        // relation field id.
        return new RelationImpl(primaryId, RelationFieldIdUtils.create(toFieldIds(primaryId, primaryFields)),
                attachedId, RelationFieldIdUtils.create(toFieldIds(attachedId, attachedFields)),
                relation.getRelationType() == ONE_TO_ONE);
    }

    /**
     * Stored field ids of the given fields, matched by name against the table's field info; a
     * name without a stored field gets the id built from table id and name.
     */
    private List<String> toFieldIds(String tableId, List<FineBusinessField> fields) {
        List<String> ids = new ArrayList<>();
        if (null == fields) {
            return ids;
        }
        // Field info is looked up once per table, not once per field.
        Optional<FieldInfo> fieldInfo = externalProvider().getFieldInfo(tableId);
        for (FineBusinessField field : fields) {
            String id = null;
            // The list that includes unused fields is searched, so a field marked unused still
            // maps to its stored id.
            if (fieldInfo.isPresent() && null != fieldInfo.get().getFieldsIncludingUnused()) {
                for (Field stored : fieldInfo.get().getFieldsIncludingUnused()) {
                    // The first stored field with the same name wins; null stored entries are
                    // skipped.
                    if (null != stored && AssistUtils.equals(stored.getName(), field.getName())) {
                        id = stored.getID();
                        break;
                    }
                }
            }
            // Used when there is no field info, no field list, or no stored field by that name.
            ids.add(null == id ? FieldIdUtils.createRealFieldId(tableId, field.getName()) : id);
        }
        return ids;
    }

    // ---------------------------------------------------------------- relations

    @Override
    public List<FineBusinessRelation> getAllRelations(UserAuthority authorityUser) throws FineEngineException {
        // Filtered by visibility before conversion, so a relation with one hidden table is left
        // out entirely.
        return createConverter().convertRelation(visibleRelations(checkedConfig().getRelations(), authorityUser));
    }

    @Override
    public List<FineBusinessRelation> getAllRelationsWithoutAuth() throws FineEngineException {
        // Same conversion as getAllRelations, without the authority filter.
        return createConverter().convertRelation(checkedConfig().getRelations());
    }

    /**
     * Relations in either direction between the two tables, with the first table on "this".
     */
    @Override
    public List<FineBusinessRelation> getRelationsByTableNames(String primaryTableName, String foreignTableName, UserAuthority authorityUser) throws FineEngineException {
        // Both names are checked before either is resolved; either one being hidden throws.
        checkTableAvailable(primaryTableName, authorityUser);
        checkTableAvailable(foreignTableName, authorityUser);
        return getRelationsByTableNamesWithoutAuth(primaryTableName, foreignTableName);
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNamesWithoutAuth(String primaryTableName, String foreignTableName) throws FineEngineException {
        String firstId = getTableId(primaryTableName);
        String secondId = getTableId(foreignTableName);
        List<Relation> relations = checkedConfig().getRelations();
        // Copied into a new list so the relations in the opposite direction, found by swapping the
        // ids, can be appended to it.
        List<Relation> between = new ArrayList<>(RelationUtils.getDirectRelationsBetweenTwoTables(firstId, secondId, relations));
        between.addAll(RelationUtils.getDirectRelationsBetweenTwoTables(secondId, firstId, relations));
        return createConverter().convertRelation(between, primaryTableName);
    }

    @Override
    public List<FineBusinessRelation> getRelationsByTableNameWithoutAuth(String tableName) throws FineEngineException {
        // No authority check here; only an unknown name fails, with an absence error.
        String tableId = getTableId(tableName);
        return createConverter().convertRelation(RelationUtils.getDirectRelationsByTableId(tableId, checkedConfig().getRelations()), tableName);
    }

    /**
     * Direct relations of the table whose other table the user can see.
     */
    @Override
    public List<FineBusinessRelation> getRelationsByTableName(String tableName, UserAuthority authorityUser) throws FineEngineException {
        // The named table itself must be visible or this throws; after that, relations to hidden
        // tables are dropped silently.
        checkTableAvailable(tableName, authorityUser);
        String tableId = getTableId(tableName);
        List<Relation> direct = RelationUtils.getDirectRelationsByTableId(tableId, checkedConfig().getRelations());
        return createConverter().convertRelation(visibleRelations(direct, authorityUser), tableName);
    }

    /**
     * Tables reachable from the table over usable paths, in either direction, that the user can
     * see; the table itself is not included. Tables that can not be built are left out.
     */
    @Override
    public List<FineBusinessTable> getRelatedTablesByTableName(String tableName, boolean withFields, UserAuthority authorityUser) throws FineEngineException {
        // An unknown name throws; a known table with no usable paths gives an empty list.
        String tableId = getTableId(tableName);
        List<FineBusinessTable> result = new ArrayList<>();
        // The ids come from every table on every usable path that starts or ends at this table,
        // which includes the table itself, hence the skip below.
        for (String id : getTableIdsInPaths(tableId)) {
            if (AssistUtils.equals(id, tableId)) {
                continue;
            }
            // Ids with no name are dropped together with the hidden ones.
            Optional<String> name = externalProvider().getNameById(id);
            if (!name.isPresent() || !isTableVisible(name.get(), authorityUser)) {
                continue;
            }
            // When the provider cannot build a table, it is simply left out, with no error.
            externalProvider().createFineBusinessTable(id, withFields).ifPresent(result::add);
        }
        return result;
    }

    /**
     * Names of the tables on the attached side of the table's direct relations, where the table
     * is the primary one. Unknown tables give an empty list.
     */
    @Override
    public List<String> getAttachedTableNames(String tableName) {
        // Unlike getTableId, an unknown name does not throw here.
        Optional<String> tableId = externalProvider().getIdByName(tableName);
        if (!tableId.isPresent()) {
            return new ArrayList<>();
        }
        // The set keeps each attached table once even when several relations lead to it.
        Set<String> names = new LinkedHashSet<>();
        for (Relation relation : checkedConfig().getDownRelationsByTableId(tableId.get())) {
            externalProvider().getNameById(relation.getAttachedTableId()).ifPresent(names::add);
        }
        return new ArrayList<>(names);
    }

    /**
     * A relation counts as used by analysis tables when one of its tables is an analysis table,
     * since such relations were set on or inherited by a self-service dataset.
     */
    @Override
    public boolean isRelationUsedInAnalysisTable(FineBusinessRelation relation) {
        // A null relation is treated as unused.
        if (null == relation) {
            return false;
        }
        return isAnalysisTable(relation.getThisTableName()) || isAnalysisTable(relation.getThatTableName());
    }

    private boolean isAnalysisTable(String tableName) {
        // Any missing step gives false: an unknown name, no entry info, or a null type, since
        // Optional.map turns a null result into empty.
        return externalProvider().getIdByName(tableName)
                .flatMap(externalProvider()::getEntryInfo)
                .map(EntryInfo::getType)
                .map(type -> AssistUtils.equals(DefaultDriverTypes.ANALYSIS, type))
                .orElse(false);
    }

    // ---------------------------------------------------------------- paths

    /**
     * All paths, disabled ones flagged, whose tables the user can all see.
     */
    @Override
    public List<FineBusinessRelationPath> getAllRelationPaths(UserAuthority authorityUser) throws FineEngineException {
        // A path is kept only when every table on it has a name and is visible to the user.
        List<RelationPath> paths = new ArrayList<>();
        for (List<RelationPath> list : checkedConfig().getAllRelatePath().values()) {
            for (RelationPath path : list) {
                if (isPathVisible(path, authorityUser)) {
                    paths.add(path);
                }
            }
        }
        return convertPaths(paths);
    }

    @Override
    public List<FineBusinessRelationPath> getAllRelationPathsWithoutAuth() throws FineEngineException {
        // Every stored path of every pair is included, with no visibility filter.
        List<RelationPath> paths = new ArrayList<>();
        for (List<RelationPath> list : checkedConfig().getAllRelatePath().values()) {
            paths.addAll(list);
        }
        return convertPaths(paths);
    }

    /**
     * Paths starting at the first table (the primary end) and ending at the second.
     */
    @Override
    public List<FineBusinessRelationPath> getRelationPathsByTableNamesWithoutAuth(String fromTableName, String toTableName) throws FineEngineException {
        String fromId = getTableId(fromTableName);
        String toId = getTableId(toTableName);
        // The key is ordered: PathInfo(from, to) and PathInfo(to, from) are different entries. A
        // missing pair gives no paths rather than an error.
        List<RelationPath> paths = checkedConfig().getAllRelatePath().get(new PathInfo(fromId, toId));
        return convertPaths(null == paths ? Collections.<RelationPath>emptyList() : paths);
    }

    @Override
    public List<FineBusinessRelationPath> getRelationPathsByTableNames(String fromTableName, String toTableName, UserAuthority authorityUser) throws FineEngineException {
        // Both names are checked before resolving, as in getRelationsByTableNames.
        checkTableAvailable(fromTableName, authorityUser);
        checkTableAvailable(toTableName, authorityUser);
        String fromId = getTableId(fromTableName);
        String toId = getTableId(toTableName);
        List<RelationPath> paths = checkedConfig().getAllRelatePath().get(new PathInfo(fromId, toId));
        List<RelationPath> visible = new ArrayList<>();
        // A pair with no stored paths yields an empty list.
        if (null != paths) {
            for (RelationPath path : paths) {
                if (isPathVisible(path, authorityUser)) {
                    visible.add(path);
                }
            }
        }
        return convertPaths(visible);
    }

    private List<FineBusinessRelationPath> convertPaths(List<RelationPath> paths) throws FineEngineException {
        // The disabled-path map is read once per conversion and shared by every path the predicate
        // tests.
        final Map<PathInfo, List<RelationPath>> unused = checkedConfig().getUnusedMultipath();
        return createConverter().convertRelationPath(paths, path -> {
            // A path counts as disabled when the list of its own start and end pair contains it,
            // by RelationPath equality.
            List<RelationPath> disabled = unused.get(new PathInfo(path.getStart(), path.getEnd()));
            return null != disabled && disabled.contains(path);
        });
    }

    /**
     * Even with a null user, a path containing a table the provider cannot name is treated as not
     * visible.
     */
    private boolean isPathVisible(RelationPath path, UserAuthority authorityUser) {
        for (String id : path.getTableIds()) {
            Optional<String> name = externalProvider().getNameById(id);
            if (!name.isPresent() || !isTableVisible(name.get(), authorityUser)) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- views

    /**
     * Every package (by id, with its name and the tables of it the user can see) and every
     * visible relation, keyed by relation name. Relations that fail to convert are logged and left
     * out. A table is marked available when it is valid (see RelationExternalConfProvider).
     */
    @Override
    public Optional<RelationViewVO> getRelationalView(UserAuthority authorityUser) {
        RelationViewVO view = new RelationViewVO();
        LinkedHashMap<String, SimpleRelatePackBean> packTables = new LinkedHashMap<>();
        RelationExternalConfProvider provider = externalProvider();
        // Every package is included, even one whose tables are all hidden; it then gets an empty
        // table list.
        for (PackageInfo packageInfo : provider.getAllPackageInfos()) {
            List<SimpleRelateTableBean> tables = new ArrayList<>();
            for (String tableId : packageInfo.getTableIds()) {
                Optional<EntryInfo> entryInfo = provider.getEntryInfo(tableId);
                // Visibility is checked by the entry's alias, and tables without entry info are
                // skipped.
                if (!entryInfo.isPresent() || !isTableVisible(entryInfo.get().getAlias(), authorityUser)) {
                    continue;
                }
                // The comment is null when the table has no extra info.
                String comment = provider.getEntryInfoExtraInfo(tableId).map(EntryInfoExtraInfo::getComment).orElse(null);
                tables.add(SimpleRelateTableBean.create(entryInfo.get().getAlias(), TransferNameUtils.getTransferName(entryInfo.get()),
                        comment, provider.getTableType(entryInfo.get()), provider.isTableValid(tableId)));
            }
            // Keyed by package id; a repeated id would replace the earlier entry.
            packTables.put(packageInfo.getId(), SimpleRelatePackBean.create(packageInfo.getName(), tables));
        }
        view.setPackTables(packTables);
        LinkedHashMap<String, SimpleRelationBean> relations = new LinkedHashMap<>();
        // Keyed by relation name, so when two relations share a name, the later one replaces the
        // earlier.
        for (FineBusinessRelation relation : convertQuietly(visibleRelations(checkedConfig().getRelations(), authorityUser))) {
            relations.put(relation.getRelationName(), RelationVOBuildHelper.createSimpleRelation(relation));
        }
        view.setRelations(relations);
        // Always present; conversion problems only shorten the relation map.
        return Optional.of(view);
    }

    /**
     * For each table pair joined by more than one path, all of whose tables the user can see: its
     * paths, disabled ones flagged. Pairs whose paths fail to convert are logged and left out.
     */
    @Override
    public Optional<SimpleMultiPathVO> getSimpleMultiPath(UserAuthority authorityUser) {
        List<List<SimpleRelationPathBean>> pairs = new ArrayList<>();
        // Each value holds all the paths of one table pair.
        for (List<RelationPath> paths : checkedConfig().getMultiAllPath().values()) {
            boolean visible = true;
            for (RelationPath path : paths) {
                // A single hidden path hides the whole pair.
                visible &= isPathVisible(path, authorityUser);
            }
            if (!visible) {
                continue;
            }
            // A conversion failure drops the whole pair rather than only the failing path, so
            // partial pairs are never shown.
            try {
                List<SimpleRelationPathBean> beans = new ArrayList<>();
                for (FineBusinessRelationPath path : convertPaths(paths)) {
                    beans.add(RelationVOBuildHelper.createSimpleRelatePathBean(path));
                }
                pairs.add(beans);
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            }
        }
        SimpleMultiPathVO vo = new SimpleMultiPathVO();
        vo.setRelations(pairs);
        // The time this VO was built, taken from the clock when the method runs.
        vo.setLastUpdateTime(System.currentTimeMillis());
        return Optional.of(vo);
    }

    /**
     * Never throws: conversion failures are logged, and the relations that can be converted are
     * still returned.
     */
    private List<FineBusinessRelation> convertQuietly(List<Relation> relations) {
        RelationConfigToRelationVOConverter converter = createConverter();
        try {
            // a one-to-one relation is stored both ways: the list form gives it once
            return converter.convertRelation(relations);
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
        // Reached only when the list conversion failed. Converting one relation at a time means a
        // bad relation drops only itself.
        List<FineBusinessRelation> result = new ArrayList<>();
        for (Relation relation : relations) {
            try {
                result.add(converter.convertRelation(relation));
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * The table's visible direct relations keyed by relation name, with the table on "this".
     */
    @Override
    public Map<String, SimpleRelationBean> getTableRelationInfo(String tableName, UserAuthority authorityUser) throws FineEngineException {
        Map<String, SimpleRelationBean> result = new LinkedHashMap<>();
        // getRelationsByTableName throws when the table is hidden or unknown, so this method does
        // too.
        for (FineBusinessRelation relation : getRelationsByTableName(tableName, authorityUser)) {
            result.put(relation.getRelationName(), RelationVOBuildHelper.createSimpleRelation(relation));
        }
        return result;
    }

    /**
     * Paths between the one-side table and the selected table (stored from the selected, many side
     * to the one side), each as a simple path marked disabled when its setting says so; an unknown
     * selected table has none. Paths are not editable here.
     */
    @Override
    public List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String oneSideTableName, String selectTable) throws FineEngineException {
        // An unknown one-side table throws, while an unknown selected table just gives no paths.
        String oneSideId = getTableId(oneSideTableName);
        Optional<String> selectId = externalProvider().getIdByName(selectTable);
        // The pair is keyed with the selected table as start and the one-side table as end.
        List<RelationPath> paths = selectId.isPresent() ? checkedConfig().getAllRelatePath().get(new PathInfo(selectId.get(), oneSideId)) : null;
        if (null == paths) {
            paths = Collections.emptyList();
        }
        List<SimpleRelationPath> result = new ArrayList<>();
        for (FineBusinessRelationPath path : convertPaths(paths)) {
            result.add(RelationVOBuildHelper.createSimpleRelatePath(path));
        }
        return result;
    }

    /**
     * Like getTableRelationInfo, but only relations whose tables are both valid.
     */
    @Override
    public Map<String, SimpleRelationBean> getActiveRelationByTable(String tableName, UserAuthority authorityUser) throws FineEngineException {
        // Same checks as getRelationsByTableName: the table itself must be visible, and the other
        // tables are filtered below.
        checkTableAvailable(tableName, authorityUser);
        String tableId = getTableId(tableName);
        List<Relation> active = new ArrayList<>();
        for (Relation relation : visibleRelations(RelationUtils.getDirectRelationsByTableId(tableId, checkedConfig().getRelations()), authorityUser)) {
            // Validity is checked on both sides, so a relation whose primary or attached table is
            // invalid is left out even when it is visible.
            if (externalProvider().isTableValid(relation.getPrimaryTableId()) && externalProvider().isTableValid(relation.getAttachedTableId())) {
                active.add(relation);
            }
        }
        Map<String, SimpleRelationBean> result = new LinkedHashMap<>();
        // The table name is passed so the converter orients each relation with this table on
        // "this".
        for (FineBusinessRelation relation : createConverter().convertRelation(active, tableName)) {
            result.put(relation.getRelationName(), RelationVOBuildHelper.createSimpleRelation(relation));
        }
        return result;
    }

    /**
     * Names of all tables on usable paths from or to the table, the table itself included.
     */
    @Override
    public Set<String> getTablesInPathByTableNameWithoutAuth(String tableName) throws FineEngineException {
        // An unknown name throws. The given name is added first, so it is returned even when the
        // table is on no usable path.
        String tableId = getTableId(tableName);
        Set<String> names = new LinkedHashSet<>();
        names.add(tableName);
        for (String id : getTableIdsInPaths(tableId)) {
            externalProvider().getNameById(id).ifPresent(names::add);
        }
        return names;
    }

    /**
     * Visible relations whose primary table is one of the given tables.
     */
    @Override
    public List<FineBusinessRelation> getPrimaryTableRelations(List<String> tableNames, UserAuthority authorityUser) throws FineEngineException {
        // A null list gives an empty result, and unknown names are skipped without error. A
        // repeated name adds its relations again.
        List<Relation> relations = new ArrayList<>();
        if (null != tableNames) {
            for (String tableName : tableNames) {
                Optional<String> tableId = externalProvider().getIdByName(tableName);
                if (tableId.isPresent()) {
                    relations.addAll(checkedConfig().getDownRelationsByTableId(tableId.get()));
                }
            }
        }
        // Relations are filtered by visibility only after they have all been gathered.
        return createConverter().convertRelation(visibleRelations(relations, authorityUser));
    }

    // ---------------------------------------------------------------- helpers

    private Set<String> getTableIdsInPaths(String tableId) {
        // Collects, in first-seen order, every table id on every usable path of each pair that
        // starts or ends at the table, including the intermediate tables.
        Set<String> ids = new LinkedHashSet<>();
        for (Map.Entry<PathInfo, List<RelationPath>> entry : checkedConfig().getAllUsableRelatePath().entrySet()) {
            PathInfo info = entry.getKey();
            if (AssistUtils.equals(tableId, info.getPathStart()) || AssistUtils.equals(tableId, info.getPathEnd())) {
                for (RelationPath path : entry.getValue()) {
                    ids.addAll(path.getTableIds());
                }
            }
        }
        return ids;
    }

    /**
     * Keeps a relation only when both its primary and attached tables are visible. A null list
     * gives an empty result, and a null user keeps every relation.
     */
    protected List<Relation> visibleRelations(List<Relation> relations, UserAuthority authorityUser) {
        List<Relation> result = new ArrayList<>();
        if (null == relations) {
            return result;
        }
        // Per-call caches: each table id is looked up once. Example: ten relations touching three
        // tables make three name lookups.
        Set<String> checked = new HashSet<>();
        Set<String> hidden = new HashSet<>();
        for (Relation relation : relations) {
            if (isIdVisible(relation.getPrimaryTableId(), authorityUser, checked, hidden)
                    && isIdVisible(relation.getAttachedTableId(), authorityUser, checked, hidden)) {
                result.add(relation);
            }
        }
        return result;
    }

    private boolean isIdVisible(String tableId, UserAuthority authorityUser, Set<String> checked, Set<String> hidden) {
        // Returns before any lookup, so with a null user even tables the provider cannot name are
        // visible.
        if (null == authorityUser) {
            return true;
        }
        if (!checked.contains(tableId)) {
            checked.add(tableId);
            Optional<String> name = externalProvider().getNameById(tableId);
            // An id with no name is treated as hidden.
            if (!name.isPresent() || !isTableVisible(name.get(), authorityUser)) {
                hidden.add(tableId);
            }
        }
        return !hidden.contains(tableId);
    }

    protected boolean isTableVisible(String tableName, UserAuthority authorityUser) {
        // A null user sees every table; otherwise the user's authority decides for the table node
        // built from the name.
        return null == authorityUser || authorityUser.isTableAvailable(TableNode.table(tableName));
    }

    /**
     * The single point where an unknown table name becomes FineTableAbsentException.
     */
    protected String getTableId(String tableName) throws FineTableAbsentException {
        Optional<String> id = externalProvider().getIdByName(tableName);
        if (!id.isPresent()) {
            throw new FineTableAbsentException("table {} is absent", tableName);
        }
        return id.get();
    }
}
