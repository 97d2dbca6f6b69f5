/*
 * Collects TreeOptions settings through chained setters, each of which returns the builder, and
 * turns them into an options object in build. Unset fields keep Java defaults, null or 0, so a
 * bare build gives floors 0 and an empty showNull array.
 */
package com.solberix.base.api.widget.options;

import java.util.Map;

public class TreeOptionsBuilder {

    private Map selectedValues;
    private String keyWord;
    private int treeType;
    private String id;
    private int times;
    private int floors;
    private String notSelectedValue;
    private String currentSelectValue;
    private String[] parents;
    private boolean[] showNull;
    private DirectTreeCheckState checkState;
    /**
     * Each call makes a new TreeOptions from the current fields, so the builder can be reused. The
     * map and parents references are passed as they are; a set showNull is copied into the
     * options' own array, one slot per floor.
     */
    public TreeOptions build(){
        TreeOptions options = new TreeOptions(selectedValues, keyWord, treeType, id, times, floors, notSelectedValue, currentSelectValue, parents,checkState);
        // Without a showNull array the options keep all flags false. The copy length is the
        // smaller of the two sizes: with 5 flags and floors 3 only the first 3 are copied, and
        // with 2 flags and floors 4 slots 2 and 3 stay false.
        if (showNull != null) {
            System.arraycopy(showNull, 0, options.getShowNull(), 0, Math.min(showNull.length, floors));
        }
        return options;
    }

    public TreeOptionsBuilder setSelectedValues(Map selectedValues) {
        this.selectedValues = selectedValues;
        return this;
    }

    public TreeOptionsBuilder setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public TreeOptionsBuilder setTreeType(int treeType) {
        this.treeType = treeType;
        return this;
    }

    public TreeOptionsBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public TreeOptionsBuilder setTimes(int times) {
        this.times = times;
        return this;
    }

    /**
     * Sets the size of the showNull array in each built TreeOptions; a negative value makes build
     * throw.
     */
    public TreeOptionsBuilder setFloors(int floors) {
        this.floors = floors;
        return this;
    }

    public TreeOptionsBuilder setNotSelectedValue(String notSelectedValue) {
        this.notSelectedValue = notSelectedValue;
        return this;
    }

    public TreeOptionsBuilder setCurrentSelectValue(String currentSelectValue) {
        this.currentSelectValue = currentSelectValue;
        return this;
    }

    public TreeOptionsBuilder setParents(String[] parents) {
        this.parents = parents;
        return this;
    }

    public TreeOptionsBuilder setShowNull(boolean[] showNull) {
        this.showNull = showNull;
        return this;
    }
    public TreeOptionsBuilder setCheckState(DirectTreeCheckState checkState){
        this.checkState=checkState;
        return this;
    }


}
