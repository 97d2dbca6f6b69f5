/*
 * Describes one directory or report entry: a name, a list of catalog strings, a new name, a folder
 * flag, a report id and a parent id, bound from JSON with unknown properties skipped. The catalog
 * is created on first read, so the getter never returns null. clone gives each copy its own
 * catalog list.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportDirBean implements Cloneable {
    private String name; // 文件夹名
    private List<String> catalog;
    private String newName;
    private boolean folder;
    //报表id
    private String reportId;
    //父目录id
    private String parentId;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCatalog(List<String> catalog) {
        this.catalog = catalog;
    }

    public String getName() {
        return name;
    }

    public List<String> getCatalog() {
        // Because of this lazy creation, code or JSON that never sets catalog still sees an empty,
        // modifiable list, and that list is kept in the field.
        if (catalog == null) {
            catalog = new ArrayList<>();
        }
        return catalog;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ReportDirBean clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference. The strings can be shared because they
        // cannot change, but the list could, so it is replaced by a new ArrayList with the same
        // items. Calling getCatalog here also turns a null catalog on the original into an empty
        // list.
        ReportDirBean o = (ReportDirBean) super.clone();
        o.setCatalog(new ArrayList<>(getCatalog()));
        return o;
    }
}
