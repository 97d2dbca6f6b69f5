/*
 * Abstract base for stored maps from String keys to String values, handing a map holder to
 * AbstractSimpleMapDBStoreFD.
 */
package com.solberix.direct.persist.store.transname;

import com.solberix.direct.persist.store.AbstractSimpleMapDBStoreFD;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stored map of transfer names (a table id to the name shown for it), a plain String-to-String map.
 */
public abstract class AbstractTransferNameConfDBStoreFD extends AbstractSimpleMapDBStoreFD<String, String> {

    public AbstractTransferNameConfDBStoreFD() {
        // Each instance starts from its own empty ConcurrentHashMap, which rejects null keys and
        // values; String.class is passed as both key and value type.
        super(Holders.map(new ConcurrentHashMap<String, String>(), String.class, String.class));
    }
}
