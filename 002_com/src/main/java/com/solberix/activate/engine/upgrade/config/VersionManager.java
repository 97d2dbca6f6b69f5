/*
 * Brings stored configuration from the version recorded in ConfigVersion up to the version this
 * code ships with. checkVersionAndUpgrade holds a named lock for the whole check and reads the
 * stored ordinal. When the shipped version is later, it runs each applicable handler for the
 * versions in between, in enum order, and then records the shipped version. isNeedBackUp walks the
 * same range to decide whether a backup is warranted, and backUpFineDB takes a config backup
 * through BackupService, logging rather than throwing on failure.
 */
package com.solberix.activate.engine.upgrade.config;

import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.constant.Version;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.webservice.v10.backup.BackupService;
import com.fr.log.FineLoggerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;

public enum VersionManager {
    INSTANCE;
    private static final String LOCK_NAMESPACE = "VersionManager";
    /**
     * Shipped version: upgrades stop at this ordinal, and ConfigVersion is set to it after a
     * successful run, so a new step is only reached if its version lies at or below this one.
     */
    private static final Version CURRENT_VERSION = Version.V5_1_5_20110402;

    Version getCurrentVersion() {
        return CURRENT_VERSION;
    }

    public void checkVersionAndUpgrade() {
        // The lock comes from FineLockFactory under a fixed name, so callers sharing that named
        // lock run the check one at a time instead of applying handlers twice.
        Lock lock = FineLockFactory.INSTANCE.getLock(LOCK_NAMESPACE);
        try {
            lock.lock();
            ConfigVersion configVersion = ConfigVersion.getInstance();

            int versionOrdinal = configVersion.getVersionOrdinal();
            Version configVersionObj = Version.fromOrinal(versionOrdinal);
            // A stored ordinal with no matching Version ends the run with nothing changed and
            // nothing recorded.
            if (configVersionObj == null) {
                FineLoggerFactory.getLogger().error("[{}] unknown version config {}", LOCK_NAMESPACE, versionOrdinal);
                return;
            }
            FineLoggerFactory.getLogger().info("[{}] config version is {}, jar version is {}", LOCK_NAMESPACE, configVersionObj.toVersionString(), getCurrentVersion().toVersionString());
            // When isLater is false, for an equal or older shipped version, no handler runs and
            // the stored version is left as it is.
            if (getCurrentVersion().isLater(configVersionObj)) {
                // the backup check runs, but no backup is taken here
                if (isNeedBackUp(configVersionObj)){
                }
                upgradeVersion(configVersion, configVersionObj);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("upgrade failed! ", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Collects the handlers that upgradeVersion would run for the same range and returns true if
     * there are more than five of them or any one reports isRequireBackUp. Six applicable handlers
     * need a backup even if none asks for one, exactly five do not unless one asks, and an empty
     * range gives false.
     */
    private boolean isNeedBackUp(Version configVersionObj) throws FineUnsupportException {
        List<UpgradeHandler> applicableHandler = new ArrayList();
        Version[] versions = Version.values();
        for (int i = configVersionObj.ordinal() + 1; i <= getCurrentVersion().ordinal(); i++) {
            UpgradeHandler upgradeHandler = new UpgradeHandlerHelper().convertVersion2UpgradeHandler(versions[i]);
            if (upgradeHandler != null && upgradeHandler.isApplicable(configVersionObj))
                applicableHandler.add(upgradeHandler);
        }
        int TOTAL_HANDLER_COUNT_TO_BACKUP = 5;
        if (CollectionUtils.isNotEmpty(applicableHandler)) return applicableHandler.size() >
                TOTAL_HANDLER_COUNT_TO_BACKUP || applicableHandler.stream().anyMatch(UpgradeHandler::isRequireBackUp);
        return false;
    }

    private void backUpFineDB() {
        try {
            FineLoggerFactory.getLogger().info("[{}] start backup finedb", LOCK_NAMESPACE);
            long time = System.currentTimeMillis();
            Date now = new Date(time);
            String pattern = "yy.MM.dd_HH.mm.ss";
            String timeStampStr = new SimpleDateFormat(pattern).format(now);
            // The backup name is configUpgradeBackUp_ plus the time in yy.MM.dd_HH.mm.ss form, so
            // backups taken a second apart get distinct names.
            BackupService.getInstance().manualBackup("config", "configUpgradeBackUp_" + timeStampStr);
            FineLoggerFactory.getLogger().info("[{}] end backup cost {}ms", LOCK_NAMESPACE, System.currentTimeMillis() - time);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "[{}] config backup error", LOCK_NAMESPACE);
        }
    }


    /**
     * Handlers run in ascending ordinal from the version after the stored one through
     * CURRENT_VERSION, and each handler further filters itself with isApplicable against the
     * stored version.
     */
    private void upgradeVersion(ConfigVersion configVersion, Version configVersionObj) {
        try {
            FineLoggerFactory.getLogger().info("[{}] start upgrade", LOCK_NAMESPACE);
            long timeStamp = System.currentTimeMillis();
            Version[] versions = Version.values();
            for (int i = configVersionObj.ordinal() + 1; i <= getCurrentVersion().ordinal(); i++) {
                UpgradeHandler upgradeHandler = new UpgradeHandlerHelper().convertVersion2UpgradeHandler(versions[i]);
                if (upgradeHandler != null && upgradeHandler.isApplicable(configVersionObj)) {
                    FineLoggerFactory.getLogger().info("[{}] start upgrade for {}", LOCK_NAMESPACE, versions[i].getContext());
                    try {
                        long upgradeTs = System.currentTimeMillis();
                        upgradeHandler.upgrade();
                        FineLoggerFactory.getLogger().info("[{}] upgrade {} done cost {}ms, content : {}", LOCK_NAMESPACE, versions[i].toVersionString(), System.currentTimeMillis() - upgradeTs, versions[i].getContext());
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error(e, "[{}] upgrade {} failed", LOCK_NAMESPACE, versions[i].getContext());
                        // Rethrowing skips the remaining handlers and the version update below.
                        // The stored version stays old, so the next check starts from the same
                        // point and re-runs handlers that had already succeeded.
                        throw e;
                    }
                }
            }
            // This is reached only after every applicable handler has succeeded, and it records
            // CURRENT_VERSION's ordinal and context.
            configVersion.update(getCurrentVersion().ordinal(), getCurrentVersion().getContext());
            FineLoggerFactory.getLogger().info("[{}] end upgrade cost {}ms", LOCK_NAMESPACE, System.currentTimeMillis() - timeStamp);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "[{}] upgrade error", LOCK_NAMESPACE);
        }
    }


}
