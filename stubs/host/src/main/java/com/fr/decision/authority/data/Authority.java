// Stand-in for the host platform: an entry of the platform's directory tree (folder, home page, mounted report...).
package com.fr.decision.authority.data;

import com.fr.stable.db.data.BaseDataRecord;

public class Authority extends BaseDataRecord {

    private static final long serialVersionUID = 1L;

    private String parentId;
    private String displayName;
    private int expandType;
    private BaseDataRecord expandDataRecord;
    private int sortIndex;

    public Authority id(String id) {
        setId(id);
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The entry type (directory, home page, a product's report type...).
     */
    public int getExpandType() {
        return expandType;
    }

    public void setExpandType(int expandType) {
        this.expandType = expandType;
    }

    /**
     * The record of the entry type's own data.
     */
    public BaseDataRecord getExpandDataRecord() {
        return expandDataRecord;
    }

    public void setExpandDataRecord(BaseDataRecord expandDataRecord) {
        this.expandDataRecord = expandDataRecord;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
