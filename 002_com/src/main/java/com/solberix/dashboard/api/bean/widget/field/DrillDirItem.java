/*
 * One entry of a drill path, pairing a field id with the name shown for it; both are plain strings
 * that are null until set.
 */
package com.solberix.dashboard.api.bean.widget.field;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 钻取目录中的一项: the field id and its shown name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrillDirItem {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
