/*
 * Field-level transfer-name store; getInstance asks ConfigContext for this class's configuration
 * instance instead of constructing one.
 */
package com.solberix.direct.persist.store.transname;

import com.fr.config.ConfigContext;

public class DirectFieldTransferNameConfDBStoreFD extends AbstractTableFieldTransferNameConfStoreFD{

    public static DirectFieldTransferNameConfDBStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DirectFieldTransferNameConfDBStoreFD.class);
    }
}
