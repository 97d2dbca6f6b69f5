// Stand-in for the host platform: begins, commits and rolls back transactions on the platform database.
package com.fr.stable.db.transaction;

public interface TransactionProvider {

    void beginTransaction();

    void commit();

    void rollback();
}
