// Stand-in for the host platform: runs a move of the platform database between the registered hooks.
package com.fr.decision.migration.manager.finedb;

import com.fr.decision.migration.manager.finedb.extension.FineDBTransferHook;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class FineDBTransferManager {

    private static final List<FineDBTransferHook> HOOKS = new CopyOnWriteArrayList<FineDBTransferHook>();

    public static void registerFineDBTransferHook(FineDBTransferHook hook) {
        HOOKS.add(hook);
    }

    /**
     * Calls every hook's beforeTransfer, runs the transfer, then every hook's afterTransfer (also when it failed).
     */
    public static <T> T transfer(Callable<T> transfer) throws Exception {
        for (FineDBTransferHook hook : HOOKS) {
            hook.beforeTransfer();
        }
        try {
            return transfer.call();
        } finally {
            for (FineDBTransferHook hook : HOOKS) {
                hook.afterTransfer();
            }
        }
    }
}
