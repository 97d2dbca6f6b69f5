/*
 * Enum of the three custom job kinds, with fixed type codes 1, 2 and 3.
 */
package com.fr.engine.distribute.local.scheduler.job.conf;

/**
 * What a custom update job loads: one table, one package, or everything.
 */
public enum CustomJobType {
    TABLELOAD(1),
    PACKAGELOAD(2),
    GLOBALLOAD(3);

    /**
     * The codes are stored rather than taken from ordinal, so reordering the constants keeps each
     * code.
     */
    private final int type;

    CustomJobType(int type) {
        this.type = type;
    }

    /**
     * The type code handed to the front end.
     */
    public int getType() {
        return type;
    }
}
