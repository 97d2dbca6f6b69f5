/*
 * Mutable bean for one item of a tree control. Items link into a tree through pId, which holds the
 * id of the parent item, and each item carries its display text, a title, a value, and flags for
 * having children, being expanded, being checked and being half checked.
 */
package com.solberix.foundation.api.structure.result.control.tree;

/**
 * An item of a tree control: its place in the tree (id, pId), what is shown, and its state.
 */
public class BITreeItem {

    private String id;

    /**
     * Holds the id of the parent item; the accessors are named getpId and setpId, with a
     * lower-case p.
     */
    private String pId;

    private String text;

    private String title;

    private String value;

    /**
     * Read by isParent and written by setParent, so by bean naming the property is called parent
     * rather than isParent.
     */
    private boolean isParent;

    private boolean open;

    private boolean checked;

    /**
     * Kept apart from checked; nothing in this class keeps the two flags consistent with each
     * other.
     */
    private boolean halfCheck;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHalfCheck() {
        return halfCheck;
    }

    public void setHalfCheck(boolean halfCheck) {
        this.halfCheck = halfCheck;
    }
}
