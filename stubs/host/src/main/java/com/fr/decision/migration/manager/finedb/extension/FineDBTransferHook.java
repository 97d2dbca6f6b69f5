// Stand-in for the host platform: TODO.
package com.fr.decision.migration.manager.finedb.extension;

public interface FineDBTransferHook {
}
