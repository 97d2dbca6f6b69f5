/*
 * Settings bean for update result notices. Every field has a usable default: notices start closed,
 * errorNotify is on, the recipient lists are empty, and each channel object exists with its flag
 * off. Getters return the stored lists themselves, so changing a returned list changes this
 * object.
 */
package com.solberix.update.impl.notify;

import java.util.ArrayList;
import java.util.List;

/**
 * Whom the result of a scheduled update is sent to (users, roles, departments), by which channels,
 * and whether only on failure.
 */
public class ResultNotify {

    private String id;

    private boolean open;

    private boolean errorNotify = true;

    private List<String> userIds = new ArrayList<>();

    private List<String> roleIds = new ArrayList<>();

    private List<String> departmentIds = new ArrayList<>();

    private PlatformNotify platformNotify = new PlatformNotify();

    private EmailNotify emailNotify = new EmailNotify();

    private SmsNotify smsNotify = new SmsNotify();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isErrorNotify() {
        return errorNotify;
    }

    public void setErrorNotify(boolean errorNotify) {
        this.errorNotify = errorNotify;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        // A null list becomes a new empty one, so the list getters never return null. Any other
        // list is stored as given, not copied.
        this.userIds = userIds == null ? new ArrayList<String>() : userIds;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds == null ? new ArrayList<String>() : roleIds;
    }

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds == null ? new ArrayList<String>() : departmentIds;
    }

    public PlatformNotify getPlatformNotify() {
        return platformNotify;
    }

    public void setPlatformNotify(PlatformNotify platformNotify) {
        // Unlike the list setters, the channel setters store their argument as given, null
        // included.
        this.platformNotify = platformNotify;
    }

    public EmailNotify getEmailNotify() {
        return emailNotify;
    }

    public void setEmailNotify(EmailNotify emailNotify) {
        this.emailNotify = emailNotify;
    }

    public SmsNotify getSmsNotify() {
        return smsNotify;
    }

    public void setSmsNotify(SmsNotify smsNotify) {
        this.smsNotify = smsNotify;
    }
}
