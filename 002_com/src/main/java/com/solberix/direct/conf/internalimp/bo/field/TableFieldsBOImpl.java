/*
 * Wraps one table's FieldInfo for reading and for writing back to the session stores. The
 * FieldInfo is captured once at construction, either passed in or looked up by table id. Every
 * getter reads that snapshot, and only isConfigExist asks the field session again. The three
 * writes, save, update and rename, each take the shared TF lock with a 30-unit timeout and return
 * false when it is not obtained. Each releases the lock in finally only if it was acquired. save
 * and update store the snapshot wrapped with the table's entry type name, while rename rewrites a
 * transfer name in the table's EntryInfo escape map.
 */
package com.solberix.direct.conf.internalimp.bo.field;

import com.solberix.direct.conf.constant.DirectLockConstant;
import com.solberix.direct.conf.exception.FieldConfigAbsentException;
import com.solberix.direct.conf.exception.TableConfigAbsentException;
import com.solberix.direct.conf.helper.EntryInfoBasicDriverFactoryFD;
import com.solberix.direct.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.direct.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.direct.conf.internalimp.lock.BOLocksHelper;
import com.solberix.direct.conf.structure.bo.ConfigBundle;
import com.solberix.direct.conf.structure.bo.SessionConfigBundle;
import com.solberix.direct.conf.structure.bo.field.TableFieldsBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.direct.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.utils.CompareUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class TableFieldsBOImpl implements TableFieldsBO {
    private String tableId;
    /**
     * Empty when built by id and the session holds no field config for the table. save and update
     * then throw IllegalArgumentException.
     */
    private Optional<FieldInfo> fieldInfoOptional;
    private ManagerBundle managerBundle;
    private ConfigBundle configBundle;

    public TableFieldsBOImpl(FieldInfo fieldInfo, SessionConfigBundle configBundle) {
        if (fieldInfo == null || fieldInfo.getEntryId() == null) {
            throw new IllegalArgumentException("tableId can not be null");
        }
        // The table id is the FieldInfo's entry id, which is checked for null above.
        this.tableId = fieldInfo.getEntryId();
        this.managerBundle = configBundle.getManagerBundle();
        this.configBundle = configBundle;
        this.fieldInfoOptional = Optional.ofNullable(fieldInfo);
    }

    public TableFieldsBOImpl(String tableId, SessionConfigBundle configBundle) {
        if (tableId == null) {
            throw new IllegalArgumentException("tableId can not be null");
        }
        this.tableId = tableId;
        this.managerBundle = configBundle.getManagerBundle();
        this.configBundle = configBundle;
        // Snapshot taken now; later saves made through other instances are not seen by the
        // getters.
        this.fieldInfoOptional = Optional.ofNullable(managerBundle.getCommon().getFieldSession().find(tableId));
    }

    @Override
    public Optional<FieldInfo> getFieldInfo() {
        return fieldInfoOptional;
    }


    @Override
    public Optional<FieldInfo> getAnalysisAvailableFieldInfo() {
        // Same snapshot as getFieldInfo, with no filtering.
        return fieldInfoOptional;
    }

    @Override
    public Field[] getFields() {
        if (fieldInfoOptional.isPresent()) {
            return fieldInfoOptional.get().getFields();
        }
        // Empty array rather than null, so getField can loop without a null check.
        return new Field[0];
    }


    @Override
    public Field[] getAnalysisAvailableFields() {
        if (fieldInfoOptional.isPresent()) {
            // Identical to getFields.
            return fieldInfoOptional.get().getFields();
        }
        return new Field[0];
    }


    @Override
    public TableBO getTableBO() {
        // Resolved through the bundle on each call, not cached.
        return configBundle.table(tableId);
    }


    @Override
    public boolean isConfigExist() {
        // Reads the session rather than the snapshot, so it reflects stores made after
        // construction.
        FieldInfo fieldInfo = this.managerBundle.getCommon().getFieldSession().find(tableId);
        return fieldInfo != null;
    }

    @Override
    public boolean save() {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean locked = false;
        try {
            // Waits up to 30 of the default unit. On timeout the caller gets false and nothing is
            // written.
            locked = tfLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // Checked after locking, inside the try, so the finally block still releases the lock
            // when this throws.
            if (!fieldInfoOptional.isPresent()) {
                throw new IllegalArgumentException("config can not be null");
            }
            // Assumes an EntryInfo exists for the table, since its type name is stored alongside
            // the field info.
            EntryInfo entryInfo = this.managerBundle.getCommon().getEntryInfoSession().find(tableId);
            this.managerBundle.getCommon().getFieldSession().save(new FieldInfoWrapper(fieldInfoOptional.get(), entryInfo.getType().getName()));
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return true;

        } finally {
            if (locked) {
                tfLock.unlock();
            }
        }

    }

    @Override
    public boolean update() throws TableConfigAbsentException {
        // Checked before locking, unlike save, so an empty snapshot never takes the lock.
        if (!fieldInfoOptional.isPresent()) {
            throw new IllegalArgumentException("config can not be null");
        }
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean locked = false;
        try {
            locked = tfLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            TableBO tableBO = getTableBO();
            // Unlike save, update refuses when the table config is absent. The exception leaves
            // through finally, which unlocks.
            if (!tableBO.isConfigExist()) {
                throw new TableConfigAbsentException(tableId);
            } else {
                EntryInfo entryInfo = this.managerBundle.getCommon().getEntryInfoSession().find(tableId);
                this.managerBundle.getCommon().getFieldSession().save(new FieldInfoWrapper(fieldInfoOptional.get(), entryInfo.getType().getName()));
                return true;
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return true;

        } finally {
            if (locked) {
                tfLock.unlock();
            }
        }
    }


    @Override
    public boolean rename(String originName, String newName) throws TableConfigAbsentException, FieldConfigAbsentException {
        FineLock tfLock = BOLocksHelper.getTFLock();
        boolean locked = false;
        try {
            locked = tfLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // Matched by name within the snapshot's fields, not by id.
            Field field = getField(originName);
            if (field == null) {
                throw new FieldConfigAbsentException(tableId + " " + originName);
            }
            EntryInfoSession entryInfoSession = managerBundle.getCommon().getEntryInfoSession();
            EntryInfo oldEntryInfo = entryInfoSession.find(tableId);
            if (oldEntryInfo == null) {
                throw new TableConfigAbsentException();
            }
            // The escape map is keyed by field id, so the name found above is turned into its id
            // here.
            String fieldId = field.getID();
            EntryInfo modified = updateFieldTransferName(oldEntryInfo, fieldId, newName);
            // The entry-info store is saved first, then the transname store is given the same
            // modified entry so FieldsBOImpl lookups see the new name.
            entryInfoSession.save(modified);
            managerBundle.getCommon().getTransnameSession().add(modified);
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return true;

        } finally {
            if (locked) {
                tfLock.unlock();
            }
        }
    }

    /**
     * Linear scan: if names repeat the first match wins, and it returns null when there is no
     * match.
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

    private EntryInfo updateFieldTransferName(EntryInfo entryInfo, String fieldId, String newFieldTransferName) {
        // Copies into a new HashMap before the put. Example: {f1: "Sales"} renamed to "Revenue"
        // gives {f1: "Revenue"}, and an id not yet present is added.
        Map<String, String> escapeMap = new HashMap<>(entryInfo.getEscapeMap());
        escapeMap.put(fieldId, newFieldTransferName);
        // The driver chosen for this entry supplies the modifier that produces a new EntryInfo
        // carrying the edited map.
        EntryInfoModifier handler = EntryInfoBasicDriverFactoryFD.INSTANCE.getDriver(entryInfo).getEntryInfoModifier(entryInfo);
        return handler.setEscapeMap(escapeMap).getModified();
    }

}
