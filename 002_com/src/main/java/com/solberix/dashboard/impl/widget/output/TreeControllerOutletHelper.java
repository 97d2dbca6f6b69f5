/*
 * Base of the tree-control outputs: the constructor copies the options, then calls init and build
 * so that items and hasNext are set before it returns. create first filters the tree through
 * getFilterTree according to treeType, then returns the list helper for types -1, 0, 1 and 4, the
 * map helper for 2, 3 and 5, or null for any other type. getFilterTree searches by keyword, nests
 * the tree under the parent values, or keeps, drops or adjusts the selected values.
 */
package com.solberix.dashboard.impl.widget.output;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.base.impl.executor.model.MapSelectedValuesTree;
import com.solberix.base.impl.executor.model.SelectedValuesAddedTree;
import com.solberix.base.impl.executor.model.SimpleTree;
import com.solberix.base.impl.executor.output.TreeOperator;
import com.solberix.dashboard.impl.result.TreeResult;

import java.util.HashMap;
import java.util.Map;

public abstract class TreeControllerOutletHelper<T> {
    /**
     * Parent id given to top-level rows when no id option is set.
     */
    protected static final String ROOT = "root";
    /**
     * Stands in for an empty value when row ids are built.
     */
    protected static final String PLACE_HOLDER = "_";

    protected Tree tree;
    protected int treeType;
    protected String id;
    /**
     * 1-based page number; subclasses read 100 top-level nodes per page.
     */
    protected int times;
    protected Map<Object, Object> selectedValues;
    protected String[] parentValues;
    /**
     * One flag per tree depth saying whether null values are hidden there.
     */
    protected boolean[] showNull;


    protected boolean hasCheckState;
    /**
     * isChecked and isHalf are read only when hasCheckState is true, and otherwise keep false.
     */
    protected boolean isChecked;
    protected boolean isHalf;
    protected boolean hasNext;
    protected T items;

    /**
     * 构造方法不对外公开，通过create方法创建
     */
    protected TreeControllerOutletHelper(Tree tree, TreeOptions treeOptions) {
        this.tree = tree;
        this.treeType = treeOptions.getTreeType();
        this.id = treeOptions.getId();
        this.times = treeOptions.getTimes();
        this.parentValues = treeOptions.getParents();
        this.selectedValues = treeOptions.getSelectedValues();
        this.showNull = treeOptions.getShowNull();
        this.hasCheckState = treeOptions.hasCheckedState();
        if (hasCheckState) {
            this.isChecked = treeOptions.isChecked();
            this.isHalf = treeOptions.isHalf();
        }
        // init and build run before subclass constructors finish, so any field initializer added
        // to a subclass would reset the values build sets.
        init();
        build();
    }

    /**
     * Callers must handle the null returned for an unknown treeType; its tree is still filtered
     * first.
     */
    public static TreeControllerOutletHelper create(Tree tree, TreeOptions treeOptions) {
        Tree filterTree = getFilterTree(tree, treeOptions);
        int treeType = treeOptions.getTreeType();
        switch (treeType) {
            case -1:
            case 0:
            case 1:
            case 4:
                return new TreeControllerListOutletHelper(filterTree, treeOptions);
            case 2:
            case 3:
            case 5:
                return new TreeControllerMapOutletHelper(filterTree, treeOptions);
            default:
                return null;
        }
    }

    private static Tree getFilterTree(Tree tree, TreeOptions treeOptions) {
        TreeOperator treeOperator = new TreeOperator(tree);
        switch (treeOptions.getTreeType()) {
            case 1:
                return treeOperator.search(treeOptions.getKeyWord());
            case 0:
                SelectValueTreeExpendHelper helper = new SelectValueTreeExpendHelper(SimpleTree.transfer(tree), treeOptions.getParents(), treeOptions.getSelectedValues());
                treeOperator = new TreeOperator(helper.parse());
                return treeOperator.selecting(treeOptions.getParents(), treeOptions.getKeyWord());
            case 4:
                return treeOperator.getSelect(treeOptions.getSelectedValues());
            case 3:
                return treeOperator.notSelect(treeOptions.getSelectedValues(), treeOptions.getNotSelectedValue(), treeOptions.getParents());
            case 2:
                return TreeOperator.adjustSelectValues(treeOptions.getSelectedValues(), tree);
            case 5:
                return treeOperator.select(treeOptions.getSelectedValues(), treeOptions.getCurrentSelectValue(), treeOptions.getParents(), treeOptions.getKeyWord());
            default:
                // Reached for type -1 and for unknown types: the selection is joined to the tree
                // and then narrowed by parents and keyword.
                Tree selectedValuesTree = new MapSelectedValuesTree(null, treeOptions.getSelectedValues());
                treeOperator = new TreeOperator(new SelectedValuesAddedTree(null, SimpleTree.transfer(tree), selectedValuesTree));
                return treeOperator.selecting(treeOptions.getParents(), treeOptions.getKeyWord());
        }
    }

    protected abstract void init();

    protected abstract void build();

    public abstract TreeResult getResult();

    public boolean isHasNext() {
        return hasNext;
    }
    public T getItems() {
        return items;
    }

    /**
     * 非Map的值包装成以该值为key、空map为value的map
     */
    protected Map<Object, Object> getMapFromObject(Object object) {
        // A Map is returned as is, not copied; other values are wrapped, so "X" becomes {"X": {}}
        // and null becomes {null: {}}.
        if (object instanceof Map) {
            return (Map<Object, Object>) object;
        }
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put(object, new HashMap<Object, Object>());
        return map;
    }


}
