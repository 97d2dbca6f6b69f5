/*
 * Holds the option state of a tree label control: two counters, an id, a search keyword, and five
 * groups of values, each stored as a list of string lists. Jackson fills it and skips unknown
 * properties, and equals and hashCode give it value semantics over all nine fields.
 */
package com.solberix.dashboard.api.bean.widget.control.tree;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TreeLabelOptionsBean {
    /**
     * Both counters are primitives, so they read as 0 when absent from JSON.
     */
    private int floors;
    private int times;
    // 选中值
    private List<List<String>> selectedValues;
    /**
     * Same nested shape as selectedValues; unlike the raw List in TreeOptionsBean, the element
     * type is fixed, so Jackson reads each entry as a list of strings.
     */
    private List<List<String>> parentValues;
    // 搜索值
    private List<List<String>> lastSearchValue;
    // 排除值
    private List<List<String>> notSelectedValue;
    /**
     * In TreeOptionsBean the field of this name is a single String; here it has the nested list
     * shape.
     */
    private List<List<String>> currentSelectValue;
    /**
     * id and keyword stay null when absent and take part in equals and hashCode like every other
     * field.
     */
    private String id;
    private String keyword;


    public int getFloors() {
        return floors;
    }

    public void setFloors(int floors) {
        this.floors = floors;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public List<List<String>> getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(List<List<String>> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public List<List<String>> getParentValues() {
        return parentValues;
    }

    public void setParentValues(List<List<String>> parentValues) {
        this.parentValues = parentValues;
    }

    public List<List<String>> getLastSearchValue() {
        return lastSearchValue;
    }

    public void setLastSearchValue(List<List<String>> lastSearchValue) {
        this.lastSearchValue = lastSearchValue;
    }

    public List<List<String>> getNotSelectedValue() {
        return notSelectedValue;
    }

    public void setNotSelectedValue(List<List<String>> notSelectedValue) {
        this.notSelectedValue = notSelectedValue;
    }

    public List<List<String>> getCurrentSelectValue() {
        return currentSelectValue;
    }

    public void setCurrentSelectValue(List<List<String>> currentSelectValue) {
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
     * Compares all nine fields; an instance of a subclass also passes the instanceof check, and
     * null fails it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TreeLabelOptionsBean
                && AssistUtils.equals(floors, ((TreeLabelOptionsBean) o).floors)
                && AssistUtils.equals(times, ((TreeLabelOptionsBean) o).times)
                && AssistUtils.equals(selectedValues, ((TreeLabelOptionsBean) o).selectedValues)
                && AssistUtils.equals(parentValues, ((TreeLabelOptionsBean) o).parentValues)
                && AssistUtils.equals(lastSearchValue, ((TreeLabelOptionsBean) o).lastSearchValue)
                && AssistUtils.equals(notSelectedValue, ((TreeLabelOptionsBean) o).notSelectedValue)
                && AssistUtils.equals(currentSelectValue, ((TreeLabelOptionsBean) o).currentSelectValue)
                && AssistUtils.equals(id, ((TreeLabelOptionsBean) o).id)
                && AssistUtils.equals(keyword, ((TreeLabelOptionsBean) o).keyword);
    }

    /**
     * Hashes the same nine fields that equals compares; keep both methods in step when adding a
     * field.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(floors, times, selectedValues, parentValues, lastSearchValue, notSelectedValue, currentSelectValue, id, keyword);
    }
}
