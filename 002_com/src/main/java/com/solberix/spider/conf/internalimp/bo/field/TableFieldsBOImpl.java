/*
 * Wraps one physical table's field configuration, read from the common store and from the analysis
 * store, and writes it back under a shared table-field lock. Both field infos are looked up once
 * at construction and held as immutable optionals, so the getters return that snapshot while
 * isConfigExist queries the session live. save, saveToAnalysis, update and rename each take the
 * same TF lock from BOLocksHelper with a bounded wait, so they serialize against one another and
 * against anything else using that lock.
 */
package com.solberix.spider.conf.internalimp.bo.field;

import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.constant.DirectLockConstant;
import com.solberix.spider.conf.exception.ConfLockedException;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.exception.FieldConfigAbsentException;
import com.solberix.spider.conf.exception.TableConfigAbsentException;
import com.solberix.spider.conf.helper.EntryInfoBasicDriverFactory;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.internalimp.lock.BOLocksHelper;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.field.TableFieldsBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.utils.CompareUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * 将myscheme的Table物理和逻辑业务信息抽到domain层
 */
public class TableFieldsBOImpl implements TableFieldsBO {
    //物理表id
    private final String tableId;

    /**
     * Common-store field info captured at construction; it is never refreshed, so later store
     * changes are not seen here.
     */
    private final Optional<FieldInfo> fieldInfoOptional;

    /**
     * Analysis-store field info for the same table, captured at construction and absent when the
     * analysis store has no entry.
     */
    private final Optional<FieldInfo> analysisFieldInfoOptional;

    private final ManagerBundle managerBundle;

    private final ConfigBundle configBundle;


    /**
     * Takes the caller's field info as the common-side value instead of reading it from the store;
     * the table id comes from its entry id.
     */
    public TableFieldsBOImpl(FieldInfo fieldInfo, SessionConfigBundle configBundle) {
        if (fieldInfo == null || fieldInfo.getEntryId() == null) {
            throw new IllegalArgumentException("tableId can not be null");
        }
        this.tableId = fieldInfo.getEntryId();
        this.managerBundle = configBundle.getManagerBundle();
        this.configBundle = configBundle;
        this.fieldInfoOptional = Optional.of(fieldInfo);
        this.analysisFieldInfoOptional = Optional.ofNullable(managerBundle.getAnalysis().getFieldSession().find(tableId));
    }


    /**
     * Reads both field infos from the stores by id; either may be absent without error.
     */
    public TableFieldsBOImpl(String tableId, SessionConfigBundle configBundle) {
        if (tableId == null) {
            throw new IllegalArgumentException("tableId can not be null");
        }
        this.tableId = tableId;
        this.managerBundle = configBundle.getManagerBundle();
        this.configBundle = configBundle;
        this.fieldInfoOptional = Optional.ofNullable(managerBundle.getCommon().getFieldSession().find(tableId));
        this.analysisFieldInfoOptional = Optional.ofNullable(managerBundle.getAnalysis().getFieldSession().find(tableId));
    }


    @Override
    public Optional<FieldInfo> getFieldInfo() {
        return fieldInfoOptional;
    }


    @Override
    public Optional<FieldInfo> getAnalysisAvailableFieldInfo() {
        return analysisFieldInfoOptional;
    }


    @Override
    public Field[] getFields() {
        if (fieldInfoOptional.isPresent()) {
            return fieldInfoOptional.get().getFields();
        } else {
            // An absent config yields an empty array rather than null, so callers can iterate
            // without checking.
            return new Field[]{};
        }
    }


    @Override
    public Field[] getAnalysisAvailableFields() {
        if (analysisFieldInfoOptional.isPresent()) {
            return analysisFieldInfoOptional.get().getFields();
        } else {
            return new Field[]{};
        }
    }

    @Override
    public TableBO getTableBO() {
        // Resolved through the bundle on each call, not cached.
        return configBundle.table(tableId);
    }

    @Override
    public boolean isConfigExist() {
        // Queries the common field session live, so this can disagree with getFieldInfo if the
        // store changed after construction.
        FieldInfo fieldInfo = managerBundle.getCommon().getFieldSession().find(tableId);
        return fieldInfo != null;
    }


    /**
     * Writes the held field info to the common store. A lock timeout is logged and reported as
     * false, while an absent field info throws after the lock is taken and is still released in
     * finally. The stored wrapper is tagged with the type name from the common entry info.
     */
    @Override
    public boolean save() {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean isLocked = false;
        try {
            isLocked = tfLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                FineLoggerFactory.getLogger().error("failed to update field conf due to lock" + tableId);
                return false;
            }
            if (!fieldInfoOptional.isPresent()) {
                throw new IllegalArgumentException("config can not be null");
            }
            EntryInfo entryInfo = managerBundle.getCommon().getEntryInfoSession().find(tableId);
            managerBundle.getCommon().getFieldSession().save(new FieldInfoWrapper(fieldInfoOptional.get(), entryInfo.getType().getName()));
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (isLocked) {
                tfLock.unlock();
            }
        }
        return true;
    }

    /**
     * Same flow as save, but both the entry info type and the target field session come from the
     * analysis store.
     */
    @Override
    public boolean saveToAnalysis() {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean isLocked = false;
        try {
            isLocked = tfLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                FineLoggerFactory.getLogger().error("failed to update field conf due to lock" + tableId);
                return false;
            }
            if (!fieldInfoOptional.isPresent()) {
                throw new IllegalArgumentException("config can not be null");
            }
            EntryInfo entryInfo = managerBundle.getAnalysis().getEntryInfoSession().find(tableId);
            managerBundle.getAnalysis().getFieldSession().save(new FieldInfoWrapper(fieldInfoOptional.get(), entryInfo.getType().getName()));
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (isLocked) {
                tfLock.unlock();
            }
        }
        return true;
    }


    /**
     * Unlike save, an absent config is rejected before locking and a lock timeout throws
     * ConfLockedException instead of returning false. The table's config must exist.
     */
    @Override
    public boolean update() throws ConfigException {
        if (!fieldInfoOptional.isPresent()) {
            throw new IllegalArgumentException("config can not be null");
        }
        boolean isLocked = false;
        FineLock tfLock = BOLocksHelper.getTFLock();
        try {
            isLocked = tfLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("failed to update field conf due to lock" + tableId);
            }
            TableBO tableBO = getTableBO();
            if (!tableBO.isConfigExist()) {
                throw new TableConfigAbsentException(tableId);
            }
            EntryInfo entryInfo = managerBundle.getCommon().getEntryInfoSession().find(tableId);
            managerBundle.getCommon().getFieldSession().save(new FieldInfoWrapper(fieldInfoOptional.get(), entryInfo.getType().getName()));
            // Fields are always written to the common store; the analysis store is also updated
            // only for tables that do not extract data, keeping their analysis fields in step with
            // the common ones.
            if (!tableBO.isExtractData()) {
                managerBundle.getAnalysis().getFieldSession().save(new FieldInfoWrapper(fieldInfoOptional.get(), entryInfo.getType().getName()));
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (isLocked) {
                tfLock.unlock();
            }
        }
        return true;
    }

    /**
     * Renames a field's display (transfer) name, not its id. The field is found by its current
     * name among the common fields captured at construction. Its id keys the new name in the
     * common entry info's escape map, which is saved and registered with the transfer-name
     * session; the analysis entry info gets the same change only if it exists.
     */
    @Override
    public boolean rename(String originName, String newName) throws ConfigException {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean isLocked = false;
        try {
            isLocked = tfLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("failed to update field conf due to lock" + tableId);
            }
            Field field = getField(originName);
            if (field == null) {
                throw new FieldConfigAbsentException(tableId + " " + originName);
            }
            EntryInfoSession entryInfoSession = managerBundle.getCommon().getEntryInfoSession();
            EntryInfo oldEntryInfo = entryInfoSession.find(tableId);
            if (oldEntryInfo == null) {
                throw new TableConfigAbsentException();
            }
            String fieldId = field.getID();
            // Example: field named "amt" with id "f1" and escape map {"f1":"Amount","f2":"Qty"},
            // renamed to "Revenue", yields {"f1":"Revenue","f2":"Qty"}.
            EntryInfo modified = updateFieldTransferName(oldEntryInfo, fieldId, newName);
            entryInfoSession.save(modified);
            managerBundle.getCommon().getTransnameSession().add(modified);
            EntryInfoSession session = managerBundle.getAnalysis().getEntryInfoSession();
            EntryInfo entryInfo = session.find(tableId);
            if (entryInfo != null) {
                session.update(updateFieldTransferName(entryInfo, fieldId, newName));
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (isLocked) {
                tfLock.unlock();
            }
        }
        return true;
    }

    /**
     * Linear match on field name; returns the first match, or null when no field has that name or
     * no common config exists.
     */
    private Field getField(String fieldName) {
        Field[] fields = getFields();
        for (Field field : fields) {
            if (CompareUtils.isEqual(field.getName(), fieldName)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Copies the escape map so the passed entry info's own map is left unchanged, then sets the
     * one id's name. The modifier comes from the driver chosen for this entry info, which produces
     * the modified entry info to be saved.
     */
    private EntryInfo updateFieldTransferName(EntryInfo entryInfo, String fieldId, String newFieldTransferName) {
        Map<String, String> escapeMap = new HashMap<>(entryInfo.getEscapeMap());
        escapeMap.put(fieldId, newFieldTransferName);
        EntryInfoModifier handler = EntryInfoBasicDriverFactory.INSTANCE.getDriver(entryInfo).getEntryInfoModifier(entryInfo);
        return handler.setEscapeMap(escapeMap).getModified();
    }
}
