/*
 * Gathers every setting for telling people the result of an update: a main flag, a condition bean,
 * one switch bean per channel, and lists of recipients by user, role and department. equals and
 * hashCode cover all ten fields in the same order, and clone rebuilds each one, so a field added
 * later must go into all three or copies and comparisons will drift apart. Setters store and
 * getters return the field references themselves, so a caller that changes a returned list changes
 * this bean.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Who is told of the result of an update, how and when.
 */
public class ResultNotifyBean implements Bean {
    /**
     * A plain boolean kept next to the channel beans; nothing in this class makes the channels or
     * the recipient lists depend on it.
     */
    private boolean notification;
    private NotifyCondition condition;
    /**
     * Each channel has its own bean and may be null; equals treats them as independent fields, so
     * turning on e-mail leaves the platform and SMS settings as they were.
     */
    private PlatformNotifyBean platformNotify;
    private EmailNotifyBean emailNotify;
    private SmsNotifyBean smsNotify;
    /**
     * User ids and user names sit in separate lists that this class never pairs or checks for
     * equal length; roles follow the same pattern, while departments have ids only.
     */
    private List<String> userIds;
    private List<String> userNames;
    private List<String> roleIds;
    private List<String> roleNames;
    private List<String> departmentIds;

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public NotifyCondition getCondition() {
        return condition;
    }

    public void setCondition(NotifyCondition condition) {
        this.condition = condition;
    }

    public PlatformNotifyBean getPlatformNotify() {
        return platformNotify;
    }

    public void setPlatformNotify(PlatformNotifyBean platformNotify) {
        this.platformNotify = platformNotify;
    }

    public EmailNotifyBean getEmailNotify() {
        return emailNotify;
    }

    public void setEmailNotify(EmailNotifyBean emailNotify) {
        this.emailNotify = emailNotify;
    }

    public SmsNotifyBean getSmsNotify() {
        return smsNotify;
    }

    public void setSmsNotify(SmsNotifyBean smsNotify) {
        this.smsNotify = smsNotify;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    public void setUserNames(List<String> userNames) {
        this.userNames = userNames;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public List<String> getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(List<String> roleNames) {
        this.roleNames = roleNames;
    }

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResultNotifyBean
                && AssistUtils.equals(notification, ((ResultNotifyBean) o).notification)
                && AssistUtils.equals(condition, ((ResultNotifyBean) o).condition)
                && AssistUtils.equals(platformNotify, ((ResultNotifyBean) o).platformNotify)
                && AssistUtils.equals(emailNotify, ((ResultNotifyBean) o).emailNotify)
                && AssistUtils.equals(smsNotify, ((ResultNotifyBean) o).smsNotify)
                && AssistUtils.equals(userIds, ((ResultNotifyBean) o).userIds)
                && AssistUtils.equals(userNames, ((ResultNotifyBean) o).userNames)
                && AssistUtils.equals(roleIds, ((ResultNotifyBean) o).roleIds)
                && AssistUtils.equals(roleNames, ((ResultNotifyBean) o).roleNames)
                && AssistUtils.equals(departmentIds, ((ResultNotifyBean) o).departmentIds);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(notification, condition, platformNotify, emailNotify, smsNotify, userIds, userNames, roleIds, roleNames, departmentIds);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ResultNotifyBean clone() {
        ResultNotifyBean bean = new ResultNotifyBean();
        bean.setNotification(notification);
        // The condition and channel beans go through BeanCloneUtils.cloneBean and the five string
        // lists through BeanCloneUtils.clone, the same split DetailFrequencyBean uses for its
        // nested beans and its list.
        bean.setCondition(BeanCloneUtils.cloneBean(condition));
        bean.setPlatformNotify(BeanCloneUtils.cloneBean(platformNotify));
        bean.setEmailNotify(BeanCloneUtils.cloneBean(emailNotify));
        bean.setSmsNotify(BeanCloneUtils.cloneBean(smsNotify));
        bean.setUserIds(BeanCloneUtils.clone(userIds));
        bean.setUserNames(BeanCloneUtils.clone(userNames));
        bean.setRoleIds(BeanCloneUtils.clone(roleIds));
        bean.setRoleNames(BeanCloneUtils.clone(roleNames));
        bean.setDepartmentIds(BeanCloneUtils.clone(departmentIds));
        return bean;
    }
}
