// Stand-in for the host platform: told before and after the platform database moves to another database.
package com.fr.decision.migration.manager.finedb.extension;

public interface FineDBTransferHook {

    void beforeTransfer() throws Exception;

    void afterTransfer() throws Exception;
}
