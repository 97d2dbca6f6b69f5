/*
 * Implements FineTableLockService as a lock that is never held. Both status queries return
 * whatever TableStatusBean.createNotLocked() builds, the unlock and session methods do nothing,
 * and getLockBy reports no holder. No state is kept, so the calls need no particular order.
 */
package com.solberix.burger.impl.service.empty;

import com.solberix.burger.api.bean.configuration.table.status.TableStatusBean;
import com.solberix.burger.api.request.configuration.table.TableSessionBean;
import com.solberix.burger.api.service.FineTableLockService;
import com.solberix.common.exception.FineEngineException;

import java.util.Optional;

public class EmptyFineTableLockService implements FineTableLockService {

    @Override
    public TableStatusBean getTableStatus(TableSessionBean sessionBean) throws FineEngineException {
        return TableStatusBean.createNotLocked();
    }

    @Override
    public TableStatusBean getTableLockStatus(TableSessionBean sessionBean) throws FineEngineException {
        return TableStatusBean.createNotLocked();
    }

    /**
     * No lock is ever recorded, so there is nothing to release for any session.
     */
    @Override
    public void unlockTable(TableSessionBean sessionBean) {

    }

    @Override
    public void unlockSession(TableSessionBean sessionBean) {

    }

    @Override
    public void updateSession(TableSessionBean sessionBean) {

    }

    @Override
    public Optional<String> getLockBy(String tableId) {
        return Optional.empty();
    }
}
