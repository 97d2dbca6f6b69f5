// Stand-in for the host platform: a custom role users are put in.
package com.fr.decision.authority.data;

import com.fr.stable.db.data.BaseDataRecord;

public class CustomRole extends BaseDataRecord {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;

    public CustomRole id(String id) {
        setId(id);
        return this;
    }

    public CustomRole name(String name) {
        setName(name);
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
