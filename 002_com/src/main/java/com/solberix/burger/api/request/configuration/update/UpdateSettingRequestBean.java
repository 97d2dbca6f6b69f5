/*
 * Wraps one TableUpdateInfoBean as the request body. Equality, hashing and the string form all
 * defer to that nested bean, and the copy runs it through BeanCloneUtils.cloneBean.
 */
package com.solberix.burger.api.request.configuration.update;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * New update setting of a package.
 */
public class UpdateSettingRequestBean implements Bean {
    /**
     * Null until set; the setter stores the caller's object itself, so later changes to it show
     * through this request.
     */
    private TableUpdateInfoBean updateInfo;

    public TableUpdateInfoBean getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(TableUpdateInfoBean updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpdateSettingRequestBean
                && AssistUtils.equals(updateInfo, ((UpdateSettingRequestBean) o).updateInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(updateInfo);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdateSettingRequestBean clone() {
        UpdateSettingRequestBean bean = new UpdateSettingRequestBean();
        bean.setUpdateInfo(BeanCloneUtils.cloneBean(updateInfo));
        return bean;
    }
}
