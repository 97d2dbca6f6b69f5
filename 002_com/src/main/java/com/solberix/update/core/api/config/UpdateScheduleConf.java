/*
 * Keeps lists of custom scheduler job entities keyed by an id, offering per-id get, save and
 * remove, a whole-map read, and a FineLock.
 */
package com.solberix.update.core.api.config;

import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.fr.collections.api.FineLock;

import java.util.List;
import java.util.Map;

public interface UpdateScheduleConf {

    List<CustomSchedulerJobEntity> get(String id);

    Map<String, List<CustomSchedulerJobEntity>> getAll();

    void save(String id, List<CustomSchedulerJobEntity> task);

    void remove(String id);

    FineLock getLock();
}
