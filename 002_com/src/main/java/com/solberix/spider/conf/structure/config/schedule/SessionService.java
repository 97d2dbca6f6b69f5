/*
 * Contract for storing update schedules by job id: save, remove, lookup of one job and listing of
 * all jobs, plus a FineLock that callers hold around schedule changes.
 */
package com.solberix.spider.conf.structure.config.schedule;

import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.fr.collections.api.FineLock;

import java.util.List;
import java.util.Map;

/**
 * The stored update schedules: the scheduler entities of each job (table, package or global
 * update), by job id.
 */
public interface SessionService {

    void save(String jobId, List<CustomSchedulerJobEntity> entities);

    void remove(String jobId);

    /**
     * @return the entities of the job, an empty list for an unknown job
     */
    List<CustomSchedulerJobEntity> get(String jobId);

    /**
     * Returns every stored job's entities, keyed by job id.
     */
    Map<String, List<CustomSchedulerJobEntity>> getAll();

    /**
     * @return the lock that guards schedule changes
     */
    FineLock getLock();
}
