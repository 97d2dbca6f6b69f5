/*
 * Carries the combined outcome of a search over packages and tables: package lists and table
 * results, each split into match and find groups, a separate table count, and two ordered
 * string-to-string maps keyed by table name and package id. Jackson serializes each field under
 * the name in its JsonProperty, so the wire keys differ from the Java names. The bean only stores
 * what callers set, and equals, hashCode and clone all walk the same seven fields.
 */
package com.solberix.burger.api.bean.configuration.search;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackageTableSearchResultBean implements Bean {
    /**
     * The JSON key is packMatchResult, not matchPackages; renaming the field leaves the wire
     * format alone, but changing the annotation value breaks clients reading this key.
     */
    @JsonProperty(value = "packMatchResult")
    private List<SimplePackageBean> matchPackages;
    @JsonProperty(value = "packFindResult")
    private List<SimplePackageBean> findPackages;
    @JsonProperty(value = "tableMatchResult")
    private TableSearchResultBean matchTableResult;
    @JsonProperty(value = "tableFindResult")
    private TableSearchResultBean findTableResult;
    /**
     * Stored independently of the table lists; nothing here computes it from matchTableResult or
     * findTableResult, so any agreement with them is up to the caller.
     */
    @JsonProperty(value = "tableResultCount")
    private int tableResultSize;
    /**
     * LinkedHashMap keeps entries in insertion order, so the order in which table names are put in
     * is the order they serialize in.
     */
    @JsonProperty(value = "tablePackageMap")
    private LinkedHashMap<String, String> tableNameGroupPathMap;
    @JsonProperty(value = "packGroupPathMap")
    private LinkedHashMap<String,String> packIdGroupPathMap;

    public List<SimplePackageBean> getMatchPackages() {
        return matchPackages;
    }

    public void setMatchPackages(List<SimplePackageBean> matchPackages) {
        this.matchPackages = matchPackages;
    }

    public List<SimplePackageBean> getFindPackages() {
        return findPackages;
    }

    public void setFindPackages(List<SimplePackageBean> findPackages) {
        this.findPackages = findPackages;
    }

    public TableSearchResultBean getMatchTableResult() {
        return matchTableResult;
    }

    public void setMatchTableResult(TableSearchResultBean matchTableResult) {
        this.matchTableResult = matchTableResult;
    }

    public TableSearchResultBean getFindTableResult() {
        return findTableResult;
    }

    public void setFindTableResult(TableSearchResultBean findTableResult) {
        this.findTableResult = findTableResult;
    }

    public int getTableResultSize() {
        return tableResultSize;
    }

    public void setTableResultSize(int tableResultSize) {
        this.tableResultSize = tableResultSize;
    }

    /**
     * Returns the same map as the wider Map type, while the setter still demands a LinkedHashMap
     * so the insertion order is kept.
     */
    public Map<String, String> getTableNameGroupPathMap() {
        return tableNameGroupPathMap;
    }

    public void setTableNameGroupPathMap(LinkedHashMap<String, String> tableNameGroupPathMap) {
        this.tableNameGroupPathMap = tableNameGroupPathMap;
    }

    public LinkedHashMap<String, String> getPackIdGroupPathMap() {
        return packIdGroupPathMap;
    }

    public void setPackIdGroupPathMap(LinkedHashMap<String, String> packIdGroupPathMap) {
        this.packIdGroupPathMap = packIdGroupPathMap;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the int count first, then the lists, table results and maps; two beans are
        // equal only if all seven fields match, and these are the same seven fed to hashCode.
        return o instanceof PackageTableSearchResultBean
                && AssistUtils.equals(tableResultSize, ((PackageTableSearchResultBean) o).tableResultSize)
                && AssistUtils.equals(matchPackages, ((PackageTableSearchResultBean) o).matchPackages)
                && AssistUtils.equals(findPackages, ((PackageTableSearchResultBean) o).findPackages)
                && AssistUtils.equals(matchTableResult, ((PackageTableSearchResultBean) o).matchTableResult)
                && AssistUtils.equals(findTableResult, ((PackageTableSearchResultBean) o).findTableResult)
                && AssistUtils.equals(tableNameGroupPathMap, ((PackageTableSearchResultBean) o).tableNameGroupPathMap)
                && AssistUtils.equals(packIdGroupPathMap, ((PackageTableSearchResultBean) o).packIdGroupPathMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(matchPackages, findPackages, matchTableResult, findTableResult, tableResultSize, tableNameGroupPathMap, packIdGroupPathMap);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageTableSearchResultBean clone() {
        // Each list, nested table result and map is handed to BeanCloneUtils instead of being
        // assigned directly, and the int count is copied by value.
        PackageTableSearchResultBean clone = new PackageTableSearchResultBean();
        clone.setFindPackages(BeanCloneUtils.cloneBeans(this.findPackages));
        clone.setMatchPackages(BeanCloneUtils.cloneBeans(this.matchPackages));
        clone.setFindTableResult(BeanCloneUtils.cloneBean(this.findTableResult));
        clone.setMatchTableResult(BeanCloneUtils.cloneBean(this.matchTableResult));
        clone.setTableNameGroupPathMap(BeanCloneUtils.clone(this.tableNameGroupPathMap));
        clone.setPackIdGroupPathMap(BeanCloneUtils.clone(this.packIdGroupPathMap));
        clone.setTableResultSize(this.tableResultSize);
        return clone;
    }
}
