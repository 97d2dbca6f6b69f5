/*
 * Business-object facade over table configuration. Every call reaches a session through the
 * manager bundle held by the injected SessionConfigBundle, on either the common side or the
 * analysis side. Lookups wrap ids in TableBOImpl views, and name/id translation goes through the
 * bundle's IdNameTranslator. The two bulk updates write entry infos only while holding the table
 * lock from BOLocksHelper. No state is kept here beyond the bundle, so each read goes back to the
 * sessions.
 */
package com.solberix.spider.conf.internalimp.bo.table;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.constant.DirectLockConstant;
import com.solberix.spider.conf.exception.ConfLockedException;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.internalimp.lock.BOLocksHelper;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.bo.table.TablesBO;
import com.solberix.utils.CollectionUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class TablesBOImpl implements TablesBO {
    protected SessionConfigBundle configBundle;
    
    public TablesBOImpl(SessionConfigBundle configBundle) {
        this.configBundle = configBundle;
    }
    
    @Override
    public TableBO table(String tableId) {
        return new TableBOImpl(tableId, configBundle);
    }

    @Override
    public TableBO table(EntryInfo entryInfo) {
        return new TableBOImpl(entryInfo, configBundle);
    }
    
    @Override
    public String getTableTransferName(String tableName) {
        return configBundle.getManagerBundle().getCommon().getTransnameSession().getTableTransByName(tableName);
    }
    
    @Override
    public Optional<TableBO> tableOfName(String tableName) {
        String tableId = configBundle.getManagerBundle().getIdNameTranslator().getTableId(tableName);
        if (tableId == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(table(tableId));
    }
    
    @Override
    public List<TableBO> getAllTableBO() {
        Map<String, EntryInfo> infoMap = configBundle.getManagerBundle().getCommon().getEntryInfoSession().getAll();
        return infoMap.keySet().stream().map(this::table).collect(Collectors.toList());
    }
    
    @Override
    public boolean updateMass(List<EntryInfo> entryInfos) throws ConfigException {
        if (CollectionUtils.isEmpty(entryInfos)) {
            return true;
        }
        FineLock tLock = BOLocksHelper.getTableLock();
        // Records whether tryLock succeeded, so the finally block unlocks only a lock this call
        // actually holds, including when the wait ends by interruption.
        boolean isLocked = false;
        try {
            isLocked = tLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock");
            }
            configBundle.getManagerBundle().getCommon().getEntryInfoSession().saveAll(entryInfos);
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (isLocked) {
                tLock.unlock();
            }
        }
        return false;
    }
    
    @Override
    public boolean updateMassForAnalysis(List<EntryInfo> entryInfos) throws ConfigException {
        if (CollectionUtils.isEmpty(entryInfos)) {
            return true;
        }
        FineLock tLock = BOLocksHelper.getTableLock();
        boolean isLocked = false;
        try {
            isLocked = tLock.tryLock(DirectLockConstant.LockSettings.DEFAULT_WAIT_TIME, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock");
            }
            configBundle.getManagerBundle().getAnalysis().getEntryInfoSession().saveAll(entryInfos);
            return true;
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
        } finally {
            if (isLocked) {
                tLock.unlock();
            }
        }
        return false;
    }
    
    @Override
    public List<TableBO> getAllTableBOForAnalysis() {
        // The analysis map keys go through the same table(String) as the common side, so these
        // views are built over this same bundle.
        Map<String, EntryInfo> infoMap = configBundle.getManagerBundle().getAnalysis().getEntryInfoSession().getAll();
        return infoMap.keySet().stream().map(this::table).collect(Collectors.toList());
    }
    
    @Override
    public Map<String, EntryInfo> getEntryInfoMap() {
        return configBundle.getManagerBundle().getCommon().getEntryInfoSession().getAll();
    }
    
    @Override
    public Map<String, String> getTableTransferNameMap() {
        return configBundle.getManagerBundle().getCommon().getTransnameSession().getTableTransMap();
    }
    
    @Override
    public Map<String, EntryInfo> getEntryInfoMapForAnalysis() {
        return configBundle.getManagerBundle().getAnalysis().getEntryInfoSession().getAll();
    }
    
    @Override
    public Optional<String> getTableIdByTableName(String tableName) {
        // Wraps the translator result, so a null id becomes an empty Optional instead of a null
        // return.
        return Optional.ofNullable(configBundle.getManagerBundle().getIdNameTranslator().getTableId(tableName));
    }
    
    @Override
    public Optional<String> getTableNameByTableId(String tableId) {
        return Optional.ofNullable(configBundle.getManagerBundle().getIdNameTranslator().getTableName(tableId));
    }
    
    @Override
    public IdNameTranslator getIdNameTranslator() {
        return configBundle.getManagerBundle().getIdNameTranslator();
    }
    
    @Override
    public TableBO getTableBOByName(String tableName) {
        return table(getTableIdByTableName(tableName).orElse(""));
    }
    
    @Override
    public Set<String> getAllUnExtractIds() {
        return configBundle.getManagerBundle().getCommon().getAnalysisMarkSession().getAllUnExtractIds();
    }
    
    @Override
    public Set<String> getAllTableIds() {
        return configBundle.getManagerBundle().getCommon().getEntryInfoSession().getAllIds();
    }
}
