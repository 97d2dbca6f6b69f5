/*
 * Accepts satellite entities through commit. get builds a new local implementation on each call.
 */
package com.solberix.spider.common.task.service;

import com.solberix.spider.direct.struct.SatelliteEntity;

public interface SatelliteRegenerationService {

	static SatelliteRegenerationService get() {
		return new LocalSatelliteRegenerationService();
	}

	void commit(SatelliteEntity satelliteEntity);
}
