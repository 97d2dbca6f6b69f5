/*
 * A ConfigBundle that also exposes its ManagerBundle.
 */
package com.solberix.direct.conf.structure.bo;

import com.solberix.direct.conf.internalimp.bo.bundle.ManagerBundle;

public interface SessionConfigBundle extends ConfigBundle {
    ManagerBundle getManagerBundle();
}
