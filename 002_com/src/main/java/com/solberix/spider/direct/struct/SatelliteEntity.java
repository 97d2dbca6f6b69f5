/*
 * DS entity that also names a satellite of its table.
 */
package com.solberix.spider.direct.struct;

public interface SatelliteEntity extends DSEntity {
    String getSatelliteName();
}
