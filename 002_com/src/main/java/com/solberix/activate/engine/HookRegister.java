/*
 * Does all its work in prepare: it fetches the DBContext singleton from the activator and
 * registers a BIFineDBTransferHook built on it with FineDBTransferManager. register is empty, so
 * the hook is registered only if prepare was called.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.activate.impl.hook.BIFineDBTransferHook;
import com.fr.decision.migration.manager.finedb.FineDBTransferManager;
import com.fr.module.Activator;
import com.fr.stable.db.DBContext;

public class HookRegister implements SpiderRegister {
    @Override
    public String getName() {
        return "BI-hook";
    }

    @Override
    public void prepare(Activator activator) {
        DBContext context = activator.findSingleton(DBContext.class);
        FineDBTransferManager.registerFineDBTransferHook(new BIFineDBTransferHook(context));
    }

    @Override
    public void register() {
        // do nothing
    }
}
