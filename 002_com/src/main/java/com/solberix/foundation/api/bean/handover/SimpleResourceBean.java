/*
 * Holds one entry as name, id, pId and an int type, filled either through the setters or in one
 * step by the static create factory. All four fields take part in equality and hashing, and clone
 * copies each of them.
 */
package com.solberix.foundation.api.bean.handover;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class SimpleResourceBean implements Bean {
    private static final long serialVersionUID = -2325322398871355983L;

    private String name;
    private String id;
    /**
     * Exposed through getpId and setpId, and filled by create from its pid argument.
     */
    private String pId;
    private int type;


    /**
     * Fills each field through its setter. No argument is checked, so null strings and any int
     * type value are stored as given.
     */
    public static SimpleResourceBean create(String name, String id, String pid, int type) {
        SimpleResourceBean bean = new SimpleResourceBean();
        bean.setName(name);
        bean.setId(id);
        bean.setpId(pid);
        bean.setType(type);
        return bean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleResourceBean
                && AssistUtils.equals(this.name, ((SimpleResourceBean) o).name)
                && AssistUtils.equals(this.id, ((SimpleResourceBean) o).id)
                && AssistUtils.equals(this.pId, ((SimpleResourceBean) o).pId)
                && AssistUtils.equals(this.type, ((SimpleResourceBean) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, id, pId, type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleResourceBean clone() {
        // Every field is a String or an int, so the copy shares nothing mutable with the original.
        SimpleResourceBean clone = new SimpleResourceBean();
        clone.setId(this.id);
        clone.setName(this.name);
        clone.setpId(this.pId);
        clone.setType(this.type);
        return clone;
    }
}
