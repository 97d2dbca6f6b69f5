/*
 * Represents one node of a group-table preview: an identifier, text and optional formatted text,
 * child nodes of the same type, and the summary values attached to this node. Nodes nest through
 * the children list, so a table body forms a tree rooted in the items of a TablePreViewResult.
 * Display attributes (shape, colours, background), a target-type number and an authority flag
 * travel with each node. Equality and hashing cover every field, including the children and values
 * lists, so comparing two nodes compares their whole subtrees.
 */
package com.solberix.dashboard.api.structure.result.preview.table;

import com.fr.stable.AssistUtils;

import java.util.List;

public class TableDataItem {
    private String dId;
    private String text;
    private List<TableDataItem> children;
    private List<TableDataSumItem> values;
    private String formatText;
    /**
     * Defaults to true for nodes built with either constructor, until setAuthority(false) is
     * called.
     */
    private boolean authority = true;

    /**
     * A shape of -1 is the unset default, while the colour fields start as empty strings rather
     * than null.
     */
    private int shape = -1;
    private String shapeColor = "";
    private String color = "";

    private String backgroundColor = "";
    private int dmTargetType = 0;

    public TableDataItem() {
    }

    /**
     * Sets only the four structural fields. formatText stays null and the display fields keep
     * their defaults: shape -1, empty colours, authority true and dmTargetType 0.
     */
    public TableDataItem(String dId, String text, List<TableDataItem> children,
                         List<TableDataSumItem> values) {
        this.dId = dId;
        this.text = text;
        this.children = children;
        this.values = values;
    }

    public boolean isAuthority() {
        return authority;
    }

    public void setAuthority(boolean authority) {
        this.authority = authority;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<TableDataItem> getChildren() {
        // The stored list is returned directly, so changes made through it change this node. It is
        // null for a node built with the no-argument constructor until setChildren is called.
        return children;
    }

    public void setChildren(List<TableDataItem> children) {
        this.children = children;
    }

    public List<TableDataSumItem> getValues() {
        return values;
    }

    public void setValues(List<TableDataSumItem> values) {
        this.values = values;
    }

    public int getDmTargetType() {
        return dmTargetType;
    }

    public void setDmTargetType(int dmTargetType) {
        this.dmTargetType = dmTargetType;
    }

    public String getFormatText() {
        return formatText;
    }

    public void setFormatText(String formatText) {
        this.formatText = formatText;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(String shapeColor) {
        this.shapeColor = shapeColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backGroundColor) {
        this.backgroundColor = backGroundColor;
    }

    @Override
    public boolean equals(Object obj) {
        // Primitive fields are compared first, then the strings and the two lists. Because
        // children holds further TableDataItem nodes, this comparison recurses through the whole
        // subtree, and hashCode does the same.
        return obj instanceof TableDataItem
                && AssistUtils.equals(this.authority, ((TableDataItem) obj).authority)
                && AssistUtils.equals(this.shape, ((TableDataItem) obj).shape)
                && AssistUtils.equals(this.dmTargetType, ((TableDataItem) obj).dmTargetType)
                && AssistUtils.equals(this.dId, ((TableDataItem) obj).dId)
                && AssistUtils.equals(this.text, ((TableDataItem) obj).text)
                && AssistUtils.equals(this.children, ((TableDataItem) obj).children)
                && AssistUtils.equals(this.values, ((TableDataItem) obj).values)
                && AssistUtils.equals(this.formatText, ((TableDataItem) obj).formatText)
                && AssistUtils.equals(this.shapeColor, ((TableDataItem) obj).shapeColor)
                && AssistUtils.equals(this.color, ((TableDataItem) obj).color)
                && AssistUtils.equals(this.backgroundColor, ((TableDataItem) obj).backgroundColor);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.dId, this.text, this.children, this.values, this.formatText, this.authority,
                this.shape, this.shapeColor, this.color, this.backgroundColor, this.dmTargetType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
