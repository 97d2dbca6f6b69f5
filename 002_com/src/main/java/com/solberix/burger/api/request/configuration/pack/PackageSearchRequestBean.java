/*
 * Request body for a search: a keyword, a page index, the current package (JSON "currentPack"),
 * the current table (JSON "currentTable") and a dataAnalysis flag. All five fields take part in
 * equals, hashCode and clone, so two requests that differ only in pageIndex compare unequal.
 */
package com.solberix.burger.api.request.configuration.pack;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class PackageSearchRequestBean implements Bean {
    @JsonProperty("keyword")
    private String keyword;
    /**
     * pageIndex is a primitive int, so a request without this key gets 0 rather than null.
     */
    @JsonProperty("pageIndex")
    private int pageIndex;
    /**
     * The JSON key "currentPack" maps to currentPackage, and "currentTable" below maps to a field
     * of the same name.
     */
    @JsonProperty("currentPack")
    private String currentPackage;
    @JsonProperty("currentTable")
    private String currentTable;
    /**
     * Has no annotation, so it is bound as "dataAnalysis" through its is/set accessors and
     * defaults to false when absent.
     */
    private boolean dataAnalysis;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    public void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
    }

    public String getCurrentTable() {
        return currentTable;
    }

    public void setCurrentTable(String currentTable) {
        this.currentTable = currentTable;
    }

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    @Override
    public boolean equals(Object o) {
        // The fields are checked in a different order from hashCode, but both cover the same five
        // fields, which is what keeps equal beans hashing alike.
        return o instanceof PackageSearchRequestBean &&
                AssistUtils.equals(this.pageIndex, ((PackageSearchRequestBean) o).pageIndex) &&
                AssistUtils.equals(this.currentPackage, ((PackageSearchRequestBean) o).currentPackage) &&
                AssistUtils.equals(this.currentTable, ((PackageSearchRequestBean) o).currentTable) &&
                AssistUtils.equals(this.keyword, ((PackageSearchRequestBean) o).keyword) &&
                AssistUtils.equals(this.dataAnalysis, ((PackageSearchRequestBean) o).dataAnalysis);

    }

    @Override
    public int hashCode() {
        // Combines keyword, pageIndex, currentPackage, currentTable and dataAnalysis; the int and
        // boolean are autoboxed into the varargs.
        return AssistUtils.hashCode(this.keyword, this.pageIndex, currentPackage, currentTable, dataAnalysis);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageSearchRequestBean clone() {
        // Copies every field one by one; the strings are immutable and the other two are
        // primitives, so nothing is shared in a way that can change.
        PackageSearchRequestBean clone = new PackageSearchRequestBean();
        clone.setKeyword(keyword);
        clone.setPageIndex(pageIndex);
        clone.setCurrentPackage(currentPackage);
        clone.setCurrentTable(currentTable);
        clone.setDataAnalysis(dataAnalysis);
        return clone;
    }
}
