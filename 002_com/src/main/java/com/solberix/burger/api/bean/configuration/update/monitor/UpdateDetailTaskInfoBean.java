/*
 * Records the outcome of one update task for a table: a load id and names, int-coded update type
 * and status, cost, an error message and a list of failed child ids. It only carries data through
 * getter and setter pairs. equals compares all eight fields. clone copies scalars and strings
 * directly and passes the two lists through BeanCloneUtils.clone. UpdateMonitorDetailBean gathers
 * instances of this type into its three result lists.
 */
package com.solberix.burger.api.bean.configuration.update.monitor;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class UpdateDetailTaskInfoBean implements Bean {
    private static final long serialVersionUID = 3338241281925382332L;

    private int loadId;
    private String tableName;
    private List<String> loadName;
    /**
     * updateType and updateStatus are plain int codes; this class gives their values no meaning
     * and checks no range.
     */
    private int updateType;
    private int updateStatus;
    /**
     * cost is a long whose unit this class does not fix; it defaults to 0.
     */
    private long cost;
    private String errorMsg;
    private List<Integer> failSonIds;

    public int getLoadId() {
        return loadId;
    }

    public void setLoadId(int loadId) {
        this.loadId = loadId;
    }

    public List<String> getLoadName() {
        return loadName;
    }

    public void setLoadName(List<String> loadName) {
        this.loadName = loadName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<Integer> getFailSonIds() {
        return failSonIds;
    }

    public void setFailSonIds(List<Integer> failSonIds) {
        this.failSonIds = failSonIds;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public boolean equals(Object o) {
        // Every field takes part, including tableName and both lists, and each is compared through
        // AssistUtils.
        return o instanceof UpdateDetailTaskInfoBean &&
                AssistUtils.equals(loadId, ((UpdateDetailTaskInfoBean) o).loadId) &&
                AssistUtils.equals(updateType, ((UpdateDetailTaskInfoBean) o).updateType) &&
                AssistUtils.equals(updateStatus, ((UpdateDetailTaskInfoBean) o).updateStatus) &&
                AssistUtils.equals(loadName, ((UpdateDetailTaskInfoBean) o).loadName) &&
                AssistUtils.equals(cost, ((UpdateDetailTaskInfoBean) o).cost) &&
                AssistUtils.equals(errorMsg, ((UpdateDetailTaskInfoBean) o).errorMsg) &&
                AssistUtils.equals(tableName, ((UpdateDetailTaskInfoBean) o).tableName) &&
                AssistUtils.equals(failSonIds, ((UpdateDetailTaskInfoBean) o).failSonIds);
    }

    @Override
    public int hashCode() {
        // tableName is left out of the hash; equals also requires equal tableName, so equal
        // instances still hash alike, and only the spread of hash values is affected.
        return AssistUtils.hashCode(loadId, loadName, updateType, updateStatus, cost, errorMsg, failSonIds);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public Bean clone() {
        UpdateDetailTaskInfoBean bean = new UpdateDetailTaskInfoBean();
        bean.setLoadId(loadId);
        bean.setTableName(tableName);
        bean.setLoadName(BeanCloneUtils.clone(loadName));
        bean.setUpdateType(updateType);
        bean.setUpdateStatus(updateStatus);
        bean.setCost(cost);
        bean.setErrorMsg(errorMsg);
        bean.setFailSonIds(BeanCloneUtils.clone(failSonIds));
        return bean;
    }
}
