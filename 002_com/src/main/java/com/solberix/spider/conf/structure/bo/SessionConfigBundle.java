/*
 * Adds access to the ManagerBundle on top of the ConfigBundle lookups.
 */
package com.solberix.spider.conf.structure.bo;

import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;

/**
 * A ConfigBundle that also exposes its ManagerBundle.
 */
public interface SessionConfigBundle extends ConfigBundle {
    ManagerBundle getManagerBundle();
}
