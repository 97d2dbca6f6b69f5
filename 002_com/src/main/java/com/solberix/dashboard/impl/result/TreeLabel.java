/*
 * Plain value holder for label lists and per-level item sets, with value-based equality so
 * instances can be compared or used as hash keys.
 */
package com.solberix.dashboard.impl.result;

import java.util.List;
import java.util.Set;

public class TreeLabel {
    private List<List<String>> labelLists;
    /**
     * 按有序的filter 存每一个level对元素的label值
     */
    private List<Set<String>> itemLists;

    public void setLabelList(List<List<String>> labelLists){
        this.labelLists = labelLists;
    }
    public List<List<String>> getLabelLists(){
        return labelLists;
    }
    public void setItemLists(List<Set<String>> itemLists){
        this.itemLists = itemLists;
    }
    public List<Set<String>> getItemLists(){
        return itemLists;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // TreeLabel.
        if (o == null || getClass() != o.getClass()) return false;

        TreeLabel treeLabel = (TreeLabel) o;

        // Two null fields count as equal, but a null on only one side does not.
        if (labelLists != null ? !labelLists.equals(treeLabel.labelLists) : treeLabel.labelLists != null)
            return false;
        return itemLists != null ? itemLists.equals(treeLabel.itemLists) : treeLabel.itemLists == null;
    }

    @Override
    public int hashCode() {
        int result = labelLists != null ? labelLists.hashCode() : 0;
        // Combines both field hashes as 31*h(labelLists)+h(itemLists), with null hashing to 0,
        // over the same fields that equals compares.
        result = 31 * result + (itemLists != null ? itemLists.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Output takes the form {"labelLists":[...],"itemLists":[...]}, with each list printed by
        // its own toString.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"labelLists\":")
                .append(labelLists);
        sb.append(",\"itemLists\":")
                .append(itemLists);
        sb.append('}');
        return sb.toString();
    }
}
