/*
 * Maps monitor results and error messages to the UpdateMonitorTaskBean and FatherErrorBean beans.
 * transMonitorTaskVOToBean flattens a task result and its overview counts into one bean, and
 * transFatherMsgToBean converts error messages one by one, adding each table's creator name.
 */
package com.solberix.update.monitor.utils;

import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskBean;
import com.solberix.burger.api.bean.configuration.update.setting.FatherErrorBean;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.monitor.bean.FatherExceptionMsg;
import com.solberix.update.monitor.bean.MonitorTaskResult;

import java.util.List;
import java.util.stream.Collectors;

public class UpdateMonitorUtils {

    public static UpdateMonitorTaskBean transMonitorTaskVOToBean(MonitorTaskResult vo) {
        UpdateMonitorTaskBean bean = new UpdateMonitorTaskBean();
        // The plan id becomes the bean's task instance id, and enum fields are copied as their
        // getType() value rather than their name.
        bean.setTaskInstanceId(vo.getPlanId());
        bean.setTaskName(vo.getTaskName());
        bean.setStartTime(vo.getStartTime());
        bean.setEndTime(vo.getEndTime());
        bean.setState(vo.getState().getType());
        bean.setTriggerType(vo.getTriggerMode().getType());
        bean.setResultType(vo.getResultType().getType());
        bean.setRoleName(vo.getRoleName());
        // The overview must be non-null; expected and actual counts are copied for base tables,
        // complex tables (stored as analysis tables) and relations.
        bean.setBaseTableExpect(vo.getOverview().getExpectBaseTableUpdate());
        bean.setBaseTableFinish(vo.getOverview().getActualBaseTableUpdate());
        bean.setAnalysisTableExpect(vo.getOverview().getExpectComplexUpdate());
        bean.setAnalysisTableFinish(vo.getOverview().getActualComplexUpdate());
        bean.setRelationExpect(vo.getOverview().getExpectRelationUpdate());
        bean.setRelationFinish(vo.getOverview().getActualRelationUpdate());
        return bean;
    }

    public static List<FatherErrorBean> transFatherMsgToBean(List<FatherExceptionMsg> fatherErrors) {
        return fatherErrors.stream().map(msg -> {
            FatherErrorBean bean = new FatherErrorBean();
            bean.setTableId(msg.getTableId());
            bean.setTableName(msg.getTableName());
            bean.setException(msg.getException());
            // One creator-name lookup through UpdateCoreService runs for each message, and the
            // output list keeps the input order.
            bean.setCreateBy(getCreatorName(msg.getTableId()));
            return bean;
        }).collect(Collectors.toList());
    }

    private static String getCreatorName(String tableId) {
        return UpdateCoreService.bundle().common().getCreateUserName(tableId);
    }
}
