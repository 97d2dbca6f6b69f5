/*
 * Base store that keeps transfer-name configurations keyed by string in a ConcurrentHashMap-backed
 * object-map holder marked resident, for subclasses to expose.
 */
package com.solberix.direct.persist.store.transname;

import com.solberix.direct.persist.store.AbstractConfStoreFD;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class AbstractTableFieldTransferNameConfStoreFD extends AbstractConfStoreFD<String, TableFieldTransferNameConf> {

    public AbstractTableFieldTransferNameConfStoreFD() {
        super(Holders.objMap(new ConcurrentHashMap(), String.class, TableFieldTransferNameConf.class).setResident(true));
    }
}
