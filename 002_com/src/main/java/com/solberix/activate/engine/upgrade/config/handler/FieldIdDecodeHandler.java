/*
 * Rewrites stored configuration so that encoded field ids become decoded ids, running as an
 * upgrade step for older versions. `upgrade` walks three configuration groups in a fixed order:
 * common, analysis and snapshot. For each group it rewrites entry infos, then field infos, then
 * the default and checked relation stores. Only the common group also rewrites the field
 * transfer-name store. Field ids are decoded through `ServiceFieldIdUtils`, and each field is
 * rebuilt as a new object rather than changed in place. Session writes are batched, and a final
 * call flushes whatever remains.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.internalimp.config.conf.relation.config.CommonCheckedRelation;
import com.solberix.common.internalimp.config.conf.relation.config.CommonDefaultRelation;
import com.solberix.constant.Type;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.api.structure.relation.RelationImpl;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.fieldid.MultiRelationFieldIdImpl;
import com.solberix.spider.common.api.structure.relation.fieldid.SingleRelationFieldIdImpl;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.entryinfo.RelationConfDelegate;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.session.SnapshotConfigManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.internalimp.config.store.StoreFactoryManager;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DashBoardCheckedRelation;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DashBoardDefaultRelation;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.RelationCacheConfDelegate;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.SnapShotCheckedRelation;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.SnapShotDefaultRelation;
import com.solberix.spider.conf.internalimp.config.store.transname.TableFieldTransferName;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.constant.Version;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class FieldIdDecodeHandler implements UpgradeHandler {
    /**
     * 所有的升级任务都要检测适配性
     *
     * @param version
     * @return
     */
    @Override
    public boolean isApplicable(Version version) {
        // Applies only to a non-null version for which the `V5_1_2_19102201` constant reports
        // itself as later; a null version is never upgraded here.
        return null != version
                && Version.V5_1_2_19102201.isLater(version);
    }

    /**
     * 执行升级任务
     *
     * @throws Exception
     */
    @Override
    public void upgrade() throws Exception {
        // Within each group, entries are saved before fields because `updateFieldConfig` filters
        // on the entry session it reads at that moment.
        updateEntryConfig(CommonConfigManager.getEntryInfoSession());
        updateFieldConfig(CommonConfigManager.getFieldSession());
        updateRelationConfig(new RelationCacheConfDelegate(CommonDefaultRelation.getInstance()));
        updateRelationConfig(new RelationCacheConfDelegate(CommonCheckedRelation.getInstance()));
        // Transfer names are rewritten only for the common stores, between its relations and the
        // analysis group.
        updateTransfernameSession();
        updateEntryConfig(AnalysisConfigManager.getEntryInfoSession());
        updateFieldConfig(AnalysisConfigManager.getFieldSession());
        updateRelationConfig(new RelationCacheConfDelegate(DashBoardDefaultRelation.getInstance()));
        updateRelationConfig(new RelationCacheConfDelegate(DashBoardCheckedRelation.getInstance()));
        updateEntryConfig(SnapshotConfigManager.getEntryInfoSession());
        updateFieldConfig(SnapshotConfigManager.getFieldSession());
        updateRelationConfig(new RelationCacheConfDelegate(SnapShotDefaultRelation.getInstance()));
        updateRelationConfig(new RelationCacheConfDelegate(SnapShotCheckedRelation.getInstance()));
    }

    /**
     * @return 升级前是否需要备份
     */
    @Override
    public boolean isRequireBackUp() {
        // A backup is requested because every step overwrites stored configuration with decoded
        // copies.
        return true;
    }

    private void updateTransfernameSession() {
        ConfStore<String, TableFieldTransferName> transferNameStore = StoreFactoryManager.getCommonStoreFactory().getFieldTransferNameStore();
        Map<String, TableFieldTransferName> fieldTransferNameMap = transferNameStore.getAll();
        Map<String, EntryInfo> allEntryInfo = ConfManager.tables().getEntryInfoMap();
        // A batch is flushed once the list grows past `count`, so with 10 each `addAll` call
        // receives 11 entries (for 25 matches: 11, 11, then 3 in the final call).
        int count = 10;
        List<EntryInfo> entryInfoList = new ArrayList<>();
        for (String entryId : fieldTransferNameMap.keySet()) {
            EntryInfo entryInfo = allEntryInfo.get(entryId);
            // Ids with no table entry cannot be rebuilt by the transname session, so their stored
            // map is decoded directly, or removed when it is empty.
            if (null == entryInfo) {
                TableFieldTransferName tableFieldTransferName = fieldTransferNameMap.get(entryId);
                Map<String, String> transferNameMap = tableFieldTransferName.getFieldTransferNameMap();
                if (CollectionUtils.isEmptyMap(transferNameMap)) {
                    transferNameStore.remove(entryId);
                } else {
                    transferNameStore.put(entryId, decodeTableFieldTransferName(entryId, tableFieldTransferName));
                }
            } else {
                // Ids that still have an entry info are not decoded here; their entry info is
                // handed to the transname session to process.
                entryInfoList.add(entryInfo);
                // 数据量过大，分批处理
                if (entryInfoList.size() > count) {
                    CommonConfigManager.getTransnameSession().addAll(entryInfoList);
                    entryInfoList.clear();
                }
            }
        }
        // Flushes the remainder, which can be an empty list when the count was an exact multiple
        // of the batch size.
        CommonConfigManager.getTransnameSession().addAll(entryInfoList);
    }

    private TableFieldTransferName decodeTableFieldTransferName(String entryId, TableFieldTransferName tableFieldTransferName) {
        Map<String, String> transferNameMap = tableFieldTransferName.getFieldTransferNameMap();
        Map<String, String> decodeTransferNameMap = new HashMap<>();
        transferNameMap.forEach((fineFieldId, transferName) -> {
            // Each key yields a decoded field name, which is re-joined with the owning `entryId`
            // to form the new key; the transfer-name value is kept as-is.
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId);
            String realFieldId = FieldIdUtils.createRealFieldId(entryId, fieldName);
            // If two old keys decode to the same field name, they map to one key, and only one of
            // their values survives in the `HashMap`.
            decodeTransferNameMap.put(realFieldId, transferName);
        });
        return new TableFieldTransferName(decodeTransferNameMap);
    }


    private void updateFieldConfig(FieldSession fieldSession) {
        Map<String, FieldInfo> fieldInfoMap = fieldSession.getAll();
        // Field infos are checked against the common entry session whichever `fieldSession` is
        // passed, so a field info whose entry id is missing there is skipped and left unsaved.
        Map<String, EntryInfo> entryInfoMap = CommonConfigManager.getEntryInfoSession().getAll();
        int count = 10;
        List<FieldInfoWrapper> fieldInfoList = new ArrayList<>();
        for (FieldInfo fieldInfo : fieldInfoMap.values()) {
            if (null == fieldInfo || !entryInfoMap.containsKey(fieldInfo.getEntryId())) {
                continue;
            }
            Field[] fields = fieldInfo.getFieldsIncludingUnused();
            if (isEmpty(fields)) {
                continue;
            }
            // Every field, including unused ones, is replaced by a decoded `ConfField` copy,
            // keeping the original order.
            Field[] decodeFields = Arrays.stream(fields).map(this::getDecodeConfField).toArray(Field[]::new);
            FieldInfo decodeFieldInfo = FieldInfoImpl.create(fieldInfo.getEntryId(), decodeFields);
            // 数据量巨大，分批处理
            fieldInfoList.add(new FieldInfoWrapper(decodeFieldInfo, entryInfoMap.get(fieldInfo.getEntryId()).getType().getName()));
            if (fieldInfoList.size() > count) {
                fieldSession.saveAll(fieldInfoList);
                fieldInfoList.clear();
            }
        }
        // Saves the leftover batch of at most 11; the list may be empty.
        fieldSession.saveAll(fieldInfoList);
    }

    private Field getDecodeConfField(Field field) {
        // Copies every `Field` property except the id, which is decoded; `transferName` is never
        // set here, so the copy leaves it null.
        ConfField confField = new ConfField();
        confField.setId(ServiceFieldIdUtils.fieldDecode(field.getID()));
        confField.setName(field.getName());
        confField.setFieldGroupType(field.getFieldGroupType());
        confField.setSqlType(field.getSqlType());
        confField.setType(field.getType());
        confField.setUsable(field.isUsable());
        return confField;
    }

    private DefaultField getDecodeDefaultField(Field field) {
        // Used for Excel base fields: builds a `DefaultField` from the decoded id, name, type,
        // usable flag and group type; no SQL type is passed.
        return DefaultField.createFromConfig(ServiceFieldIdUtils.fieldDecode(field.getID()), field.getName(), field.getType(), field.isUsable(), field.getFieldGroupType());
    }

    private boolean isEmpty(Field[] fields) {
        return null == fields || fields.length == 0;
    }

    private void updateEntryConfig(EntryInfoSession entryInfoSession) {
        Map<String, EntryInfo> entryInfoMap = entryInfoSession.getAll();
        // With `count` 5 a batch is saved once it holds 6 entries.
        int count = 5;
        List<EntryInfo> entryInfoList = new ArrayList<>();
        for (EntryInfo entryInfo : entryInfoMap.values()) {
            if (null == entryInfo) {
                continue;
            }
            // The escape map is rebuilt first because it yields a new entry object.
            // `updateDbFields` then edits that object in place, so the saved object carries both
            // changes.
            entryInfo = updateEscapeMap(entryInfo);
            updateDbFields(entryInfo);
            entryInfoList.add(entryInfo);
            if (entryInfoList.size() > count) {
                entryInfoSession.saveAll(entryInfoList);
                entryInfoList.clear();
            }
        }
        // Saves whatever is left after the loop, possibly an empty list.
        entryInfoSession.saveAll(entryInfoList);
    }

    private void updateDbFields(EntryInfo entryInfo) {
        // Analysis entries hold their DB fields directly, so those fields are replaced on the
        // entry that the caller saves.
        if (entryInfo instanceof ConfAnalysisEntryInfo) {
            ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo) entryInfo;
            List<Field> fields = confAnalysisEntryInfo.getDBFields();
            List<Field> decodeFields = fields.stream().map(this::getDecodeConfField).collect(Collectors.toList());
            confAnalysisEntryInfo.setDBFields(decodeFields);
        }

        TableBO tableBO = ConfManager.table(entryInfo);
        Optional<EntryInfo> editedDBBasicEntryInfo = tableBO.getEditedDBBasicEntryInfo();
        if (!editedDBBasicEntryInfo.isPresent()) {
            return;
        }
        // Reassigning the parameter means the Excel step below works on the edited base entry from
        // the table BO, not on the entry passed in.
        entryInfo = editedDBBasicEntryInfo.get();
        if (entryInfo instanceof ExcelEntryInfo) {
            ExcelEntryInfo excelEntryInfo = (ExcelEntryInfo) entryInfo;
            List<DefaultField> baseFields = excelEntryInfo.getBaseFields();
            List<DefaultField> decodeFields = baseFields.stream().map(this::getDecodeDefaultField).collect(Collectors.toList());
            excelEntryInfo.setBaseFields(decodeFields);
        }
    }

    private EntryInfo updateEscapeMap(EntryInfo entryInfo) {
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        Map<String, String> decodeEscapeMap = new HashMap<>();
        for (Map.Entry<String, String> entry : escapeMap.entrySet()) {
            // Keys are decoded and values kept; keys that decode to the same id collapse into one
            // `HashMap` entry.
            decodeEscapeMap.put(ServiceFieldIdUtils.fieldDecode(entry.getKey()), entry.getValue());
        }
        // The driver for this entry produces a modified entry carrying the decoded escape map, and
        // that result is returned to `updateEntryConfig`.
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getEntryInfoModifier(entryInfo).setEscapeMap(decodeEscapeMap).getModified();
    }


    private void updateRelationConfig(RelationConfDelegate relationConfConfiguration) {
        // Plain relations are rewritten first, then the unused multi-relation paths.
        updateRelations(relationConfConfiguration);
        updateMultiPath(relationConfConfiguration);
    }

    private void updateMultiPath(RelationConfDelegate relationConfConfiguration) {
        Map<PathInfo, List<RelationPath>> unusedRelationPathMap = relationConfConfiguration.getConfig().getUnusedMultipath();
        for (Map.Entry<PathInfo, List<RelationPath>> entry : unusedRelationPathMap.entrySet()) {
            List<RelationPath> paths = entry.getValue();
            // A `PathInfo` whose path list is empty or absent is left unchanged.
            if (CollectionUtils.isNotEmpty(paths)) {
                List<RelationPath> decodePaths = paths.stream().map(this::getDecodeRelationPath).collect(Collectors.toList());
                // The decoded paths replace the old list under the same `PathInfo` key.
                relationConfConfiguration.putMultiUnusedPath(entry.getKey(), decodePaths);
            }
        }
    }

    private void updateRelations(RelationConfDelegate relationConfConfiguration) {
        List<Relation> relations = relationConfConfiguration.getConfig().getRelations();
        // Relations are grouped by the string key that `RelationUtils.getPrimaryToAttachMap`
        // produces, and each group is written back separately.
        Map<String, List<Relation>> toAttachRelationMap = RelationUtils.getPrimaryToAttachMap(relations);
        for (Map.Entry<String, List<Relation>> entry : toAttachRelationMap.entrySet()) {
            Map<String, Set<Relation>> decodeRelationMap = new HashMap<>();
            // Collected into a `Set`, so decoded relations that are equal by `equals` appear once.
            Set<Relation> decodeRelations = entry.getValue().stream().map(this::getDecodeRelation).collect(Collectors.toSet());
            decodeRelationMap.put(entry.getKey(), decodeRelations);
            // A fresh single-key map is passed for each group, so `updateRelations` on the
            // delegate runs once per group.
            relationConfConfiguration.updateRelations(decodeRelationMap);
        }
    }

    private RelationPath getDecodeRelationPath(RelationPath relationPath) {
        // Decodes each relation on the path, keeping its order, into a new `RelationPath`.
        List<Relation> decodeRelations = relationPath.getPath().stream().map(this::getDecodeRelation).collect(Collectors.toList());
        RelationPath decodePath = new RelationPath();
        decodePath.setPath(decodeRelations);
        return decodePath;
    }

    private Relation getDecodeRelation(Relation relation) {
        try {
            // Table ids and the one-to-one flag are kept; only the primary and attached field ids
            // are decoded.
            return new RelationImpl(relation.getPrimaryTableId(),
                    getDecodeRelationFieldId(relation.getPrimaryFieldId()),
                    relation.getAttachedTableId(),
                    getDecodeRelationFieldId(relation.getAttachedFieldId()),
                    relation.isOneToOne());
        } catch (Exception e) {
            // Any failure, including an empty single-field id list, is logged. The original
            // relation is then kept, so one bad relation does not stop the upgrade.
            FineLoggerFactory.getLogger().error("decode relation field error", e);
            return relation;
        }
    }

    private RelationFieldId getDecodeRelationFieldId(RelationFieldId relationFieldId) {
        List<String> fieldIds = relationFieldId.getIds().stream().map(ServiceFieldIdUtils::fieldDecode).collect(Collectors.toList());
        // A multi-field id keeps all decoded ids. A single-field id keeps only the first, so an
        // empty list throws here and is caught in `getDecodeRelation`.
        if (relationFieldId.isMultiField()) {
            return new MultiRelationFieldIdImpl(fieldIds);
        } else {
            return new SingleRelationFieldIdImpl(fieldIds.get(0));
        }
    }

    /**
     * A mutable `Field` used as the decoded copy; it is filled through setters by
     * `getDecodeConfField`.
     */
    private static class ConfField implements Field {
        private String id;
        private String name;
        private String transferName;
        private Type type;
        private Type sqlType;
        private boolean usable;
        private int fieldGroupType;

        public void setId(String id) {
            this.id = id;
        }

        public void setUsable(boolean usable) {
            this.usable = usable;
        }

        @Override
        public String getID() {
            return this.id;
        }

        @Override
        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTransferName(String transferName) {
            this.transferName = transferName;
        }

        @Override
        public Type getSqlType() {
            return this.sqlType;
        }

        public void setSqlType(Type sqlType) {
            this.sqlType = sqlType;
        }

        @Override
        public Type getType() {
            return this.type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        @Override
        public Boolean isUsable() {
            // The primitive is boxed on return, so this never yields null.
            return this.usable;
        }

        @Override
        public int getFieldGroupType() {
            return this.fieldGroupType;
        }

        public void setFieldGroupType(int fieldGroupType) {
            this.fieldGroupType = fieldGroupType;
        }
    }
}
