/*
 * Table-level transfer-name store; getInstance asks ConfigContext for this class's configuration
 * instance instead of constructing one.
 */
package com.solberix.direct.persist.store.transname;

import com.fr.config.ConfigContext;

public class DirectTableTransferNameConfDBStoreFD extends AbstractTransferNameConfDBStoreFD{

    public static DirectTableTransferNameConfDBStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectTableTransferNameConfDBStoreFD.class);
    }

}
