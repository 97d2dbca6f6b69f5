/*
 * Pairs one package row filter with the privilege details attached to it, the element type of the
 * package controller's row filter list.
 */
package com.fr.decision.webservice.utils.controller.data;

import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.decision.webservice.bean.authority.PrivilegeDetailBean;

import java.util.List;

public class BiPackageFilter {
    private PackageRowFilter filter;
    private List<PrivilegeDetailBean> privilegeDetailBeans;

    /**
     * Leaves both fields null, for callers that fill them through the setters.
     */
    public BiPackageFilter() {
    }

    /**
     * Sets only the filter; the privilege list stays null until setPrivilegeDetailBeans is called.
     */
    public BiPackageFilter(PackageRowFilter filter) {
        this.filter = filter;
    }

    public PackageRowFilter getFilter() {
        return filter;
    }

    public void setFilter(PackageRowFilter filter) {
        this.filter = filter;
    }

    public List<PrivilegeDetailBean> getPrivilegeDetailBeans() {
        return privilegeDetailBeans;
    }

    public void setPrivilegeDetailBeans(List<PrivilegeDetailBean> privilegeDetailBeans) {
        this.privilegeDetailBeans = privilegeDetailBeans;
    }
}
