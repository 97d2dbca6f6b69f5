// Stand-in for the host platform: gives access to the platform database (here an in-memory entity store).
package com.fr.stable.db;

public interface DBProvider {

    InMemoryStore getStore();
}
