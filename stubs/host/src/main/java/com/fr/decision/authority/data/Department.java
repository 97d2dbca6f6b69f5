// Stand-in for the host platform: a department of the platform's organisation tree.
package com.fr.decision.authority.data;

import com.fr.stable.db.data.BaseDataRecord;

public class Department extends BaseDataRecord {

    private static final long serialVersionUID = 1L;

    private String name;
    private String parentId;

    public Department id(String id) {
        setId(id);
        return this;
    }

    public Department name(String name) {
        setName(name);
        return this;
    }

    public Department parentId(String parentId) {
        setParentId(parentId);
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
