/*
 * Contract that each config upgrade step implements so that VersionManager can run it.
 */
package com.solberix.activate.engine.upgrade.config;

import com.solberix.spider.constant.Version;

public interface UpgradeHandler {
    boolean isApplicable(Version version);

    void upgrade() throws Exception;

    boolean isRequireBackUp();
}
