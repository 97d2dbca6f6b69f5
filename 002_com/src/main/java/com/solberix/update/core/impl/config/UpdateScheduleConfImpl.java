package com.solberix.update.core.impl.config;

import com.solberix.spider.conf.structure.config.schedule.SchedulerSessionManager;
import com.solberix.update.core.api.config.UpdateScheduleConf;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.fr.collections.api.FineLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class UpdateScheduleConfImpl implements UpdateScheduleConf {
    @Override
    public List<CustomSchedulerJobEntity> get(String projectId) {
        List<CustomSchedulerJobEntity> entities = SchedulerSessionManager.INSTANCE.getSchedulerSession().get(projectId);
        // Never returns null: an unknown project yields a new empty list that is not stored, so
        // adding to it persists nothing until save is called.
        return Optional.ofNullable(entities).orElse(new ArrayList<>());
    }

    @Override
    public Map<String, List<CustomSchedulerJobEntity>> getAll() {
        Map<String, List<CustomSchedulerJobEntity>> map = SchedulerSessionManager.INSTANCE.getSchedulerSession().getAll();

        // Same rule: a new empty map that is not stored.
        return Optional.ofNullable(map).orElse(new HashMap<>());
    }

    @Override
    public void save(String projectId, List<CustomSchedulerJobEntity> list) {
        SchedulerSessionManager.INSTANCE.getSchedulerSession().save(projectId, list);
    }

    @Override
    public void remove(String projectId) {
        SchedulerSessionManager.INSTANCE.getSchedulerSession().remove(projectId);
    }

    @Override
    public FineLock getLock() {
        // The same session lock for every caller; hold it around a get-modify-save sequence so
        // concurrent updates do not interleave.
        return SchedulerSessionManager.INSTANCE.getSchedulerSession().getLock();
    }
}
