/*
 * Converts between update-module value objects and API beans. Schedule job info and monitor task
 * results become beans for callers, and a task query condition bean becomes a monitor condition.
 * Each method copies fields one to one, stores enum-like values as their type codes, and keeps no
 * state.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateTaskConditionBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateTaskQueryConditionBean;
import com.solberix.burger.api.bean.configuration.update.schedule.UpdateScheduleTaskBean;
import com.solberix.update.monitor.bean.MonitorCondition;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.solberix.update.schedule.job.ScheduleJobIdCreator;
import com.solberix.update.schedule.job.ScheduleJobInfoVO;

public class FineUpdateBeanUtils {

    public static UpdateScheduleTaskBean transScheduleVOToBean(ScheduleJobInfoVO vo) {
        UpdateScheduleTaskBean bean = new UpdateScheduleTaskBean();
        bean.setId(vo.getId());
        // The table id is not a field of the VO. It is the first part parsed back out of the job
        // id, so the id must follow the layout that ScheduleJobIdCreator parses.
        bean.setTableId(ScheduleJobIdCreator.parseJobId(vo.getId()).getFirst());
        bean.setName(vo.getName());
        bean.setPreFireTime(vo.getPreFireTime());
        bean.setNextFireTime(vo.getNextFireTime());
        bean.setBaseCount(vo.getBasicTableCount());
        bean.setAnalysisCount(vo.getAnalysisTableCount());
        bean.setRelationCount(vo.getRelationCount());
        // Update type and schedule status are stored as their type codes, so both getters must
        // return non-null values or this method throws.
        bean.setUpdateType(vo.getUpdateType().getType());
        bean.setRunFrequency(vo.getRunFrequency());
        bean.setScheduleStatus(vo.getScheduleJobStatus().getType());
        bean.setTimeItem(vo.getTimeItem());
        return bean;
    }

    public static UpdateMonitorTaskBean transMonitorTaskVOToBean(MonitorTaskResult vo) {
        UpdateMonitorTaskBean bean = new UpdateMonitorTaskBean();
        // The bean's task instance id is filled from the plan id of the result.
        bean.setTaskInstanceId(vo.getPlanId());
        bean.setTaskName(vo.getTaskName());
        bean.setStartTime(vo.getStartTime());
        bean.setEndTime(vo.getEndTime());
        bean.setState(vo.getState().getType());
        bean.setTriggerType(vo.getTriggerMode().getType());
        bean.setResultType(vo.getResultType().getType());
        bean.setRoleName(vo.getRoleName());
        // The overview gives expected and actual counts in pairs, and its complex-update counts
        // are exposed as the bean's analysis table counts. The overview must not be null.
        bean.setBaseTableExpect(vo.getOverview().getExpectBaseTableUpdate());
        bean.setBaseTableFinish(vo.getOverview().getActualBaseTableUpdate());
        bean.setAnalysisTableExpect(vo.getOverview().getExpectComplexUpdate());
        bean.setAnalysisTableFinish(vo.getOverview().getActualComplexUpdate());
        bean.setRelationExpect(vo.getOverview().getExpectRelationUpdate());
        bean.setRelationFinish(vo.getOverview().getActualRelationUpdate());
        return bean;
    }

    /**
     * Paging fields are copied first, and then the nested query condition is flattened onto the
     * same condition object.
     */
    public static MonitorCondition transConditionBeanToVo(UpdateTaskConditionBean bean){
        MonitorCondition vo = new MonitorCondition();
        vo.setPage(bean.getPage());
        vo.setPageSize(bean.getPageSize());

        // A null query condition makes the next line throw a NullPointerException, so callers must
        // always supply one.
        UpdateTaskQueryConditionBean queryCondition = bean.getQueryCondition();
        vo.setTaskName(queryCondition.getTaskName());
        vo.setTaskStartFrom(queryCondition.getTaskStartFrom());
        vo.setTaskStartTo(queryCondition.getTaskStartTo());
        vo.setTaskEndFrom(queryCondition.getTaskEndFrom());
        vo.setTaskEndTo(queryCondition.getTaskEndTo());
        vo.setTriggerTypes(queryCondition.getTriggerTypes());
        vo.setRoleNames(queryCondition.getRoleNames());
        vo.setTaskStatusList(queryCondition.getTaskStatusList());
        vo.setResultTypes(queryCondition.getResultTypes());

        return vo;
    }
}
