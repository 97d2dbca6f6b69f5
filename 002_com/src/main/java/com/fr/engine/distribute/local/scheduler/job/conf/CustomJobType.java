package com.fr.engine.distribute.local.scheduler.job.conf;

/**
 * What a custom update job loads: one table, one package, or everything.
 */
public enum CustomJobType {
    TABLELOAD,
    PACKAGELOAD,
    GLOBALLOAD
}
