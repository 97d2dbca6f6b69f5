/*
 * DS entity for a named satellite of a table; the satellite name joins equality and hashing on top
 * of SimpleDSEntity.
 */
package com.solberix.spider.direct.struct;

import com.solberix.spider.db.DB;

public class SimpleSatelliteEntity extends SimpleDSEntity implements SatelliteEntity {
    private String satelliteName;

    public SimpleSatelliteEntity(DB db, String tableName, String satelliteName) {
        super(db, tableName);
        this.satelliteName = satelliteName;
    }

    @Override
    public String getSatelliteName() {
        return satelliteName;
    }

    @Override
    public boolean equals(Object o) {
        // Satellite names are compared only after the parent's fields match. A null satelliteName
        // throws NullPointerException here and in hashCode.
        boolean result = super.equals(o);
        if (result) {
            SimpleSatelliteEntity that = (SimpleSatelliteEntity) o;
            return satelliteName.equals(that.satelliteName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the parent hash and the satellite name hash.
        return super.hashCode() ^ satelliteName.hashCode();
    }
}
