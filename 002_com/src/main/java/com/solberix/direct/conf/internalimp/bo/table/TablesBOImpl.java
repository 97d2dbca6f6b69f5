/*
 * Exposes table configuration for one session bundle. It builds per-table TableBOImpl handles and
 * forwards lookups, id-name translation and bulk writes to the entry-info, transfer-name and
 * analysis-mark sessions, which it reaches through the bundle's manager bundle. Nothing is cached
 * here. Each call reads the sessions again, so results show whatever those sessions hold at call
 * time. Bulk saves go through a shared table lock, so only one mass update runs at a time.
 */
package com.solberix.direct.conf.internalimp.bo.table;

import com.solberix.direct.conf.constant.DirectLockConstant;
import com.solberix.direct.conf.exception.ConfLockedException;
import com.solberix.direct.conf.exception.ConfigException;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.internalimp.lock.BOLocksHelper;
import com.solberix.direct.conf.structure.bo.SessionConfigBundle;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.direct.conf.structure.bo.table.TablesBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.utils.CollectionUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class TablesBOImpl implements TablesBO {

    /**
     * Every lookup and every TableBOImpl created here reads its sessions from this bundle, which
     * is set once in the constructor.
     */
    private SessionConfigBundle configBundle;

    public TablesBOImpl(SessionConfigBundle configBundle) {
        this.configBundle = configBundle;
    }

    @Override
    public TableBO table(String tableId) {
        // Creates a fresh handle on each call, so two calls with the same id give distinct objects
        // that share only the bundle.
        return new TableBOImpl(tableId, configBundle);
    }

    @Override
    public String getTableTransferName(String tableName) {
        return configBundle.getManagerBundle().getCommon().getTransnameSession().getTableTransByName(tableName);
    }

    @Override
    public Optional<TableBO> tableOfName(String tableName) {
        // The name is first resolved to an id. An unknown name gives a null id and an empty result
        // rather than a handle for a table that does not exist.
        String tableId = configBundle.getManagerBundle().getIdNameTranslator().getTableId(tableName);
        if (tableId == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(table(tableId));
    }

    @Override
    public TableBO table(EntryInfo entryInfo) {
        return new TableBOImpl(entryInfo, configBundle);
    }

    @Override
    public List<TableBO> getAllTableBO() {
        Map<String, EntryInfo> infoMap = configBundle.getManagerBundle().getCommon().getEntryInfoSession().getAll();
        // Each key of the entry-info map is passed to table(String) as a table id, giving one
        // handle per stored entry.
        return infoMap.keySet().stream().map(this::table)
                .collect(Collectors.toList());
    }

    @Override
    public boolean updateMass(List<EntryInfo> entryInfos) throws ConfigException {
        // An empty batch succeeds at once without taking the lock.
        if (CollectionUtils.isEmpty(entryInfos)) {
            return true;
        }
        FineLock tLock = BOLocksHelper.getTableLock();
        boolean isLocked = false;
        try {
            // Waits up to 30 units of the configured default time unit. If the lock is still held
            // elsewhere, the save is refused with ConfLockedException instead of blocking without
            // end.
            isLocked = tLock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!isLocked) {
                throw new ConfLockedException("cannot update conf due to lock");
            }
            configBundle.getManagerBundle().getCommon().getEntryInfoSession().saveAll(entryInfos);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            // Unlock runs only when tryLock succeeded, so a timed-out or interrupted attempt never
            // releases a lock it does not hold.
            if (isLocked) {
                tLock.unlock();
            }
        }

        return true;
    }

    @Override
    public boolean updateMassForAnalysis(List<EntryInfo> entryInfos) throws ConfigException {
        // Analysis callers share the same locked save path, with the same timeout and return
        // values.
        return updateMass(entryInfos);
    }

    @Override
    public List<TableBO> getAllTableBOForAnalysis() {
        Map<String, EntryInfo> infoMap = configBundle.getManagerBundle().getCommon().getEntryInfoSession().getAll();
        return infoMap.keySet().stream().map(this::table)
                .collect(Collectors.toList());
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
        return configBundle.getManagerBundle().getCommon().getEntryInfoSession().getAll();
    }

    @Override
    public Optional<String> getTableIdByTableName(String tableName) {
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
        // An unknown name falls back to the empty id, so a handle is still returned here instead
        // of null or an empty Optional.
        return this.table(this.getTableIdByTableName(tableName).orElse(""));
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
