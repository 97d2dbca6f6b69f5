/*
 * Implementation that SatelliteRegenerationService.get creates. Its commit takes an entity and
 * returns without acting on it or on the set and future fields.
 */
package com.solberix.spider.common.task.service;

import com.solberix.spider.direct.struct.SatelliteEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

public class LocalSatelliteRegenerationService implements SatelliteRegenerationService {
	Set<SatelliteEntity> set = new HashSet<>();
	Future running;

	public LocalSatelliteRegenerationService() {

	}


	@Override
	public void commit(SatelliteEntity satelliteEntity) {

	}
}
