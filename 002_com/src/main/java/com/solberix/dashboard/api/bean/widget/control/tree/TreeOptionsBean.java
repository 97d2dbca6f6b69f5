/*
 * Holds the option state of a tree control in loosely typed form: selections and searches are raw
 * Map and List values, exclusions and the current selection are plain strings, and a CheckState
 * sits alongside. Jackson fills it and skips unknown properties, and equals and hashCode cover all
 * eleven fields.
 */
package com.solberix.dashboard.api.bean.widget.control.tree;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TreeOptionsBean {
    private int floors;
    private int times;
    /**
     * With no generic types given, Jackson fills these raw Map and List fields with its default
     * untyped structures, nested LinkedHashMap and ArrayList values, so readers must cast the
     * entries themselves.
     */
    private Map selectedValues;
    private List parentValues;
    private Map lastSearchValue;
    /**
     * Unlike the list-of-lists fields of TreeLabelOptionsBean, these two are single strings.
     */
    private String notSelectedValue;
    private String currentSelectValue;
    private String id;
    private String keyword;
    /**
     * Another JSON field named type, distinct from TreeOptions.type and from the widget type code;
     * it reads as 0 when absent.
     */
    private int type;
    /**
     * Null when absent from JSON; it is compared and hashed along with the other fields.
     */
    private CheckState checkState;

    public CheckState getCheckState() {
        return checkState;
    }

    public void setCheckState(CheckState checkState) {
        this.checkState = checkState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List getParentValues() {
        return parentValues;
    }

    public void setParentValues(List parentValues) {
        this.parentValues = parentValues;
    }

    public Map getLastSearchValue() {
        return lastSearchValue;
    }

    public void setLastSearchValue(Map lastSearchValue) {
        this.lastSearchValue = lastSearchValue;
    }

    public String getNotSelectedValue() {
        return notSelectedValue;
    }

    public void setNotSelectedValue(String notSelectedValue) {
        this.notSelectedValue = notSelectedValue;
    }

    public String getCurrentSelectValue() {
        return currentSelectValue;
    }

    public void setCurrentSelectValue(String currentSelectValue) {
        this.currentSelectValue = currentSelectValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The setters and getters for floors, times and selectedValues are grouped here, apart from
     * the other accessors; Jackson matches them by name, so their order does not matter.
     */
    public void setFloors(int floors) {
        this.floors = floors;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setSelectedValues(Map selectedValues) {
        this.selectedValues = selectedValues;
    }

    public int getFloors() {
        return floors;
    }

    public int getTimes() {
        return times;
    }

    public Map getSelectedValues() {
        return selectedValues;
    }

    /**
     * Compares all eleven fields, including type and checkState, which TreeLabelOptionsBean lacks;
     * a null argument fails the instanceof check.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TreeOptionsBean
                && AssistUtils.equals(floors, ((TreeOptionsBean) o).floors)
                && AssistUtils.equals(times, ((TreeOptionsBean) o).times)
                && AssistUtils.equals(type, ((TreeOptionsBean) o).type)
                && AssistUtils.equals(selectedValues, ((TreeOptionsBean) o).selectedValues)
                && AssistUtils.equals(parentValues, ((TreeOptionsBean) o).parentValues)
                && AssistUtils.equals(lastSearchValue, ((TreeOptionsBean) o).lastSearchValue)
                && AssistUtils.equals(notSelectedValue, ((TreeOptionsBean) o).notSelectedValue)
                && AssistUtils.equals(currentSelectValue, ((TreeOptionsBean) o).currentSelectValue)
                && AssistUtils.equals(id, ((TreeOptionsBean) o).id)
                && AssistUtils.equals(keyword, ((TreeOptionsBean) o).keyword)
                && AssistUtils.equals(checkState, ((TreeOptionsBean) o).checkState);
    }

    /**
     * Hashes the same eleven fields in a different order from equals; only the set of fields has
     * to match for the two to stay consistent.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(floors, times, selectedValues, parentValues, lastSearchValue, notSelectedValue, currentSelectValue, id, keyword, type, checkState);
    }
}
