/*
 * Factory for the scheduling sub-services. Each accessor builds a new implementation on every
 * call, so this class keeps no state and two calls never return the same object. Callers that need
 * one instance across several operations must hold on to the reference themselves.
 */
package com.solberix.update.schedule;

import com.solberix.update.api.ScheduleService;
import com.solberix.update.schedule.api.GlobalService;
import com.solberix.update.schedule.api.NotifyService;
import com.solberix.update.schedule.api.PackageService;
import com.solberix.update.schedule.api.ScheduleJobService;
import com.solberix.update.schedule.api.TableService;
import com.solberix.update.schedule.api.UserService;
import com.solberix.update.schedule.impl.GlobalUpdateService;
import com.solberix.update.schedule.impl.NotifyServiceImpl;
import com.solberix.update.schedule.impl.PackageUpdateService;
import com.solberix.update.schedule.impl.ScheduleJobServiceImpl;
import com.solberix.update.schedule.impl.TableUpdateService;
import com.solberix.update.schedule.impl.UserServiceImpl;

public class ScheduleServiceImpl implements ScheduleService {
    @Override
    public GlobalService global() {
        return new GlobalUpdateService();
    }

    @Override
    public PackageService pack() {
        return new PackageUpdateService();
    }

    @Override
    public TableService table() {
        return new TableUpdateService();
    }

    @Override
    public ScheduleJobService scheduleJob() {
        return new ScheduleJobServiceImpl();
    }

    @Override
    public NotifyService notifyService() {
        // NotifyServiceImpl reads its notification config in its constructor, so each call gets
        // the config current at that moment.
        return new NotifyServiceImpl();
    }

    @Override
    public UserService user() {
        return new UserServiceImpl();
    }
}
