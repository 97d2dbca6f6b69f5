/*
 * Keeps one edit lock per table name in the shared TableLockStatusStorage singleton, recording the
 * owner's user name and linking the lock to a session ID. getTableLockStatus either reports that
 * another user holds the lock or writes a fresh lock for the caller. getTableStatus does the same
 * and, when the caller got the lock, also checks whether the table is in use. unlockTable removes
 * the lock only for its owner but always sends the edit-off notice. The session methods pass the
 * session ID and user name straight to the storage.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.table.status.TableStatusBean;
import com.solberix.burger.api.request.configuration.table.TableSessionBean;
import com.solberix.burger.api.service.FineTableLockService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.impl.service.status.TableLockStatusStorage;
import com.solberix.burger.impl.service.status.TableStatus;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.notify.TableEditNotifier;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.Optional;

@Service
public class FineTableLockServiceImpl implements FineTableLockService {
    @Override
    public TableStatusBean getTableStatus(TableSessionBean sessionBean) throws FineEngineException {
        String tableName = sessionBean.getName();
        // A table that does not exist raises FineTableAbsentException before any lock is taken.
        if (SpiderCellCreator.getCellProvider().tableCell().isTableExist(tableName)) {
            TableStatusBean status = getTableLockStatus(sessionBean.getSessionId(), tableName, sessionBean.getLockBy());
            // If the usage check fails, the error is logged and the plain not-locked status is
            // returned; the lock just written stays in storage.
            try {
                if (status.isLocked()) {
                    return status;
                } else {
                    return updateUsageStatus(tableName, status);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                return status;
            }
        } else {
            throw new FineTableAbsentException("tableName : " + tableName + " is not exist");
        }
    }

    @Override
    public TableStatusBean getTableLockStatus(TableSessionBean sessionBean) throws FineEngineException {
        String tableName = sessionBean.getName();
        if (SpiderCellCreator.getCellProvider().tableCell().isTableExist(tableName)) {
            return getTableLockStatus(sessionBean.getSessionId(), tableName, sessionBean.getLockBy());
        } else {
            throw new FineTableAbsentException("tableName : " + tableName + " is not exist");
        }
    }

    /**
     * Synchronized on the service instance so the read and the write happen as one step for calls
     * through this object. If user b asks while a holds the lock, b gets a locked status naming a.
     * If a asks again, a's lock and session entry are written again and a not-locked status is
     * returned.
     */
    private synchronized TableStatusBean getTableLockStatus(String sessionId, String tableName, String userName) {
        Optional<TableStatus> status = TableLockStatusStorage.INSTANCE.getTableStatus(tableName);
        if (status.isPresent() && !CompareUtils.isEqual(status.get().getLockedBy(), userName)) {
            return TableStatusBean.createLocked(status.get().getLockedBy());
        }
        TableStatus newStatus = new TableStatus(true, userName, tableName);
        TableLockStatusStorage.INSTANCE.putTableStatus(tableName, newStatus);
        TableLockStatusStorage.INSTANCE.insertTableSession(sessionId, userName, newStatus);
        return TableStatusBean.createNotLocked();
    }

    private TableStatusBean updateUsageStatus(String tableName, TableStatusBean status) throws FineEngineException {
        // The in-use status is built from the given status, so it still reflects that the caller
        // holds the lock.
        if (getServiceBean(FineTableService.class).checkTableIsUsed(tableName)) {
            return TableStatusBean.createInUse(status);
        } else {
            return status;
        }
    }

    @Override
    public void unlockTable(TableSessionBean sessionBean) {
        String tableName = sessionBean.getName();
        String userName = sessionBean.getLockBy();
        Optional<TableStatus> status = TableLockStatusStorage.INSTANCE.getTableStatus(tableName);
        // A user who does not hold the lock cannot remove it, but the edit-off notice below is
        // sent in every case.
        if (status.isPresent() && CompareUtils.isEqual(userName, status.get().getLockedBy())) {
            TableLockStatusStorage.INSTANCE.removeTableStaus(tableName);
        }
        TableEditNotifier.INSTANCE.tableEditOff(tableName);
    }

    @Override
    public void unlockSession(TableSessionBean sessionBean) {
        TableLockStatusStorage.INSTANCE.unlockTableSession(sessionBean.getSessionId(), sessionBean.getLockBy());
    }

    @Override
    public void updateSession(TableSessionBean sessionBean) {
        TableLockStatusStorage.INSTANCE.updateTableSession(sessionBean.getSessionId(), sessionBean.getLockBy());
    }

    @Override
    public Optional<String> getLockBy(String tableName) {
        Optional<TableStatus> status = TableLockStatusStorage.INSTANCE.getTableStatus(tableName);
        if (status.isPresent()) {
            // ofNullable keeps a stored status with no owner from throwing and returns an empty
            // Optional.
            return Optional.ofNullable(status.get().getLockedBy());
        } else {
            return Optional.empty();

        }
    }
}
