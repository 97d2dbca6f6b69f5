// Stand-in for the host platform: options a data context is initialised with.
package com.fr.stable.db.context;

import com.fr.stable.db.DBProvider;

public interface ContextOption {

    DBProvider getDBProvider();
}
