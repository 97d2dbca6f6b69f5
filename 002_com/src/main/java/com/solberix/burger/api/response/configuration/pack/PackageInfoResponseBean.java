/*
 * Carries a package name with two BusinessTableBean lists, serialized under the JSON keys name,
 * tables and unavailableTables. Built by create or the setters, it compares, hashes and prints by
 * all three fields. Its clone runs both lists through BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.response.configuration.pack;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PackageInfoResponseBean implements Bean {

    @JsonProperty("name")
    private String name;

    @JsonProperty("tables")
    private List<BusinessTableBean> tables;

    @JsonProperty("unavailableTables")
    private List<BusinessTableBean> unavailableTables;

    /**
     * Keeps the passed lists by reference without copying them. Later changes the caller makes to
     * those lists appear in this response.
     */
    public static PackageInfoResponseBean create(String name, List<BusinessTableBean> tables, List<BusinessTableBean> unavailableTables) {
        PackageInfoResponseBean result = new PackageInfoResponseBean();
        result.setName(name);
        result.setTables(tables);
        result.setUnavailableTables(unavailableTables);
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BusinessTableBean> getTables() {
        return tables;
    }

    public void setTables(List<BusinessTableBean> tables) {
        this.tables = tables;
    }

    public List<BusinessTableBean> getUnavailableTables() {
        return unavailableTables;
    }

    public void setUnavailableTables(List<BusinessTableBean> unavailableTables) {
        this.unavailableTables = unavailableTables;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageInfoResponseBean
                && AssistUtils.equals(name, ((PackageInfoResponseBean) o).name)
                && AssistUtils.equals(tables, ((PackageInfoResponseBean) o).tables)
                && AssistUtils.equals(unavailableTables, ((PackageInfoResponseBean) o).unavailableTables);
    }

    @Override
    public int hashCode() {
        // The inner call combines the three fields into one int, which the outer call hashes
        // again. Both steps depend only on the fields equals compares, so equal beans still hash
        // alike.
        return AssistUtils.hashCode(AssistUtils.hashCode(name, tables, unavailableTables));
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageInfoResponseBean clone() {
        PackageInfoResponseBean clone = new PackageInfoResponseBean();
        // Reads the fields through the getters. A subclass that overrides getName, getTables or
        // getUnavailableTables would therefore decide what the clone receives.
        clone.setName(getName());
        clone.setTables(BeanCloneUtils.cloneBeans(getTables()));
        clone.setUnavailableTables(BeanCloneUtils.cloneBeans(getUnavailableTables()));
        return clone;
    }
}
