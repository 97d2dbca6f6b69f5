// Stand-in for the host platform: the platform database context, holding the in-memory entity store.
package com.fr.stable.db;

public class DBContext implements DBProvider {

    private final InMemoryStore store = new InMemoryStore();

    public static DBContext create() {
        return new DBContext();
    }

    @Override
    public InMemoryStore getStore() {
        return store;
    }
}
