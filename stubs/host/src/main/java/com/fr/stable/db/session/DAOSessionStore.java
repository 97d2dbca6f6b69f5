// Stand-in for the host platform: hands out the DAO session of a database provider and runs its transactions.
package com.fr.stable.db.session;

import com.fr.stable.db.DBProvider;
import com.fr.stable.db.transaction.TransactionProvider;

public class DAOSessionStore implements TransactionProvider {

    private final DBProvider dbProvider;
    private final DAOSession session;

    public DAOSessionStore(DBProvider dbProvider) {
        this.dbProvider = dbProvider;
        this.session = new DAOSession(dbProvider.getStore());
    }

    public DAOSession getDAOSession() {
        return session;
    }

    public DBProvider getDBProvider() {
        return dbProvider;
    }

    @Override
    public void beginTransaction() {
        session.getStore().beginTransaction();
    }

    @Override
    public void commit() {
        session.getStore().commit();
    }

    @Override
    public void rollback() {
        session.getStore().rollback();
    }
}
