// Stand-in for the host platform: an entry of the platform's directory as the web services hand it out.
package com.fr.decision.webservice.bean.entry;

import com.fr.decision.authority.data.Authority;

import java.io.Serializable;

public class EntryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String pId;
    private String text;
    private int entryType;
    private boolean open;
    private boolean isParent;

    public EntryBean() {
    }

    public EntryBean(Authority authority) {
        this.id = authority.getId();
        this.pId = authority.getParentId();
        this.text = authority.getDisplayName();
        this.entryType = authority.getExpandType();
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isIsParent() {
        return isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }
}
