/*
 * Carries one field id together with the privilege details attached to it, the element type
 * returned by the package controller's field lookups.
 */
package com.fr.decision.webservice.utils.controller.data;

import com.fr.decision.webservice.bean.authority.PrivilegeDetailBean;

import java.util.List;

public class BiPackageField {
    private String fieldId;
    /**
     * The setter keeps the caller's list reference rather than a copy, and the field stays null
     * until set.
     */
    private List<PrivilegeDetailBean> privilegeDetailBeans;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public List<PrivilegeDetailBean> getPrivilegeDetailBeans() {
        return privilegeDetailBeans;
    }

    public void setPrivilegeDetailBeans(List<PrivilegeDetailBean> privilegeDetailBeans) {
        this.privilegeDetailBeans = privilegeDetailBeans;
    }
}
