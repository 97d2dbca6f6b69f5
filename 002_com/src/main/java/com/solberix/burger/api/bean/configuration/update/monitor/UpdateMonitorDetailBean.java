/*
 * Describes one update task instance in detail: its id, name, progress, cancel flag, cost and
 * error list. It also holds three groups of per-task results, each a finish count paired with a
 * list of UpdateDetailTaskInfoBean, covering base tables, analysis tables and relations. The
 * groups are set independently through their own setters. equals and hashCode take all twelve
 * fields. clone copies the scalars directly and passes all four lists through
 * BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.bean.configuration.update.monitor;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class UpdateMonitorDetailBean implements Bean {

    private static final long serialVersionUID = -1477634521019804893L;

    private String taskInstanceId;
    private String name;
    /**
     * progress is a double with no range enforced; setProgress stores whatever value it is given.
     */
    private double progress;
    /**
     * A plain flag that defaults to false; this class acts on it nowhere beyond storing, comparing
     * and copying it.
     */
    private boolean cancel;
    private long cost;
    /**
     * 具体的错误信息
     */
    private List<UpdateErrorInfoBean> errorInfos;

    /**
     * Each finish count is stored apart from its list and never derived from it, so a caller that
     * changes a list must update the matching count itself. For example, three entries in
     * baseTableInfos alongside baseFinishCount 2 is a state this class accepts.
     */
    private int baseFinishCount;
    private List<UpdateDetailTaskInfoBean> baseTableInfos;
    private int analysisFinishCount;
    private List<UpdateDetailTaskInfoBean> analysisTableInfos;
    private int relationFinishCount;
    private List<UpdateDetailTaskInfoBean> relationInfos;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public String getTaskInstanceId() {
        return taskInstanceId;
    }

    public void setTaskInstanceId(String taskInstanceId) {
        this.taskInstanceId = taskInstanceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public List<UpdateErrorInfoBean> getErrorInfos() {
        return errorInfos;
    }

    public void setErrorInfos(List<UpdateErrorInfoBean> errorInfos) {
        this.errorInfos = errorInfos;
    }

    public List<UpdateDetailTaskInfoBean> getBaseTableInfos() {
        return baseTableInfos;
    }

    public void setBaseTableInfos(List<UpdateDetailTaskInfoBean> baseTableInfos) {
        this.baseTableInfos = baseTableInfos;
    }

    public List<UpdateDetailTaskInfoBean> getAnalysisTableInfos() {
        return analysisTableInfos;
    }

    public void setAnalysisTableInfos(List<UpdateDetailTaskInfoBean> analysisTableInfos) {
        this.analysisTableInfos = analysisTableInfos;
    }

    public List<UpdateDetailTaskInfoBean> getRelationInfos() {
        return relationInfos;
    }

    public void setRelationInfos(List<UpdateDetailTaskInfoBean> relationInfos) {
        this.relationInfos = relationInfos;
    }

    public int getBaseFinishCount() {
        return baseFinishCount;
    }

    public void setBaseFinishCount(int baseFinishCount) {
        this.baseFinishCount = baseFinishCount;
    }

    public int getAnalysisFinishCount() {
        return analysisFinishCount;
    }

    public void setAnalysisFinishCount(int analysisFinishCount) {
        this.analysisFinishCount = analysisFinishCount;
    }

    public int getRelationFinishCount() {
        return relationFinishCount;
    }

    public void setRelationFinishCount(int relationFinishCount) {
        this.relationFinishCount = relationFinishCount;
    }

    @Override
    public boolean equals(Object o) {
        // The double progress goes through AssistUtils like the other fields, so how NaN or signed
        // zero compare depends on that helper rather than on ==.
        return o instanceof UpdateMonitorDetailBean &&
                AssistUtils.equals(progress, ((UpdateMonitorDetailBean) o).progress) &&
                AssistUtils.equals(cost, ((UpdateMonitorDetailBean) o).cost) &&
                AssistUtils.equals(cancel, ((UpdateMonitorDetailBean) o).cancel) &&
                AssistUtils.equals(baseFinishCount, ((UpdateMonitorDetailBean) o).baseFinishCount) &&
                AssistUtils.equals(analysisFinishCount, ((UpdateMonitorDetailBean) o).analysisFinishCount) &&
                AssistUtils.equals(relationFinishCount, ((UpdateMonitorDetailBean) o).relationFinishCount) &&
                AssistUtils.equals(taskInstanceId, ((UpdateMonitorDetailBean) o).taskInstanceId) &&
                AssistUtils.equals(name, ((UpdateMonitorDetailBean) o).name) &&
                AssistUtils.equals(errorInfos, ((UpdateMonitorDetailBean) o).errorInfos) &&
                AssistUtils.equals(baseTableInfos, ((UpdateMonitorDetailBean) o).baseTableInfos) &&
                AssistUtils.equals(analysisTableInfos, ((UpdateMonitorDetailBean) o).analysisTableInfos) &&
                AssistUtils.equals(relationInfos, ((UpdateMonitorDetailBean) o).relationInfos);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(taskInstanceId,
                name, progress, cost, errorInfos, baseFinishCount, baseTableInfos, analysisFinishCount,
                analysisTableInfos, relationFinishCount, relationInfos, cancel);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public Bean clone() {
        UpdateMonitorDetailBean bean = new UpdateMonitorDetailBean();
        bean.setTaskInstanceId(taskInstanceId);
        bean.setName(name);
        bean.setProgress(progress);
        bean.setCancel(cancel);
        bean.setCost(cost);
        // All four lists, errors and the three result groups alike, are handled by
        // BeanCloneUtils.cloneBeans; the counts beside them are copied as plain ints.
        bean.setErrorInfos(BeanCloneUtils.cloneBeans(errorInfos));
        bean.setBaseTableInfos(BeanCloneUtils.cloneBeans(baseTableInfos));
        bean.setBaseFinishCount(baseFinishCount);
        bean.setAnalysisTableInfos(BeanCloneUtils.cloneBeans(analysisTableInfos));
        bean.setAnalysisFinishCount(analysisFinishCount);
        bean.setRelationInfos(BeanCloneUtils.cloneBeans(relationInfos));
        bean.setRelationFinishCount(relationFinishCount);
        return bean;
    }
}
