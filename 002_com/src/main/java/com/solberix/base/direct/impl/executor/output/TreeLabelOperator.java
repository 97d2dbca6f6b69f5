/*
 * Works out which node values stay visible at each tree level when a label selection is applied
 * per level. execute picks one path: with no selection it takes every level's values from the
 * tree, and with negative floors it runs filterTree once. Otherwise filterSelect gathers values
 * down to level floors, the selection is pruned to those values, and filterTree runs again from
 * fresh sets. itemLabels is the shared result that both passes add to and that getItemLabels
 * exposes after execute.
 */
package com.solberix.base.direct.impl.executor.output;

import com.solberix.api.model.Tree;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TreeLabelOperator {

	private Tree tree;

	private int floors;

	private List<List<String>> selectLabels;

	private List<Set<String>> itemLabels;

	public TreeLabelOperator(Tree tree,List<List<String>> selectLabels, int floors) {
		this.tree = tree;
		this.selectLabels = selectLabels;
		this.floors = floors;
	}

	public List<List<String>> getSelectLabels() {
		return selectLabels;
	}

	public List<Set<String>> getItemLabels() {
		return itemLabels;
	}

	public Tree getTree() {
		return tree;
	}

	public List<Set<String>> execute(){
		if(selectLabels.size() == 0){
			itemLabels = TreeLabelUtils.getTreeLabelByTree(tree);
		} else{
			itemLabels = this.initEmptyLabelList(selectLabels.size());
			if(floors < 0){
				this.filterTree();
			} else{
				this.filterSelect();
				selectLabels = TreeLabelUtils.filterSelectValues(selectLabels, itemLabels);
				itemLabels = this.initEmptyLabelList(selectLabels.size());
				this.filterTree();
			}
		}
		return itemLabels;
	}

	// 根据选择框条件，过滤树得出每一层的值
	private void filterSelect(){
		for(int i = 0; i < tree.getSize(); i++){
			filterSelect(tree.getNode(i), 0);
		}
	}

	/**
	 * Above floors a value is kept when any child subtree returns true. At floors the node's own
	 * selection decides the return, but its value is added either way. Below floors every value
	 * under a matching node is added without being checked.
	 */
	private boolean filterSelect(Tree tree, int floor){
		boolean match = true;
		String value = (String)tree.getValue();
		// 是否叶结点
		if(floor == floors){
			if(!TreeLabelUtils.select(selectLabels.get(floor), value)){
				match = false;
			}
		}
		if(floor < floors){
			boolean currentFliter = false;
			for(int i = 0; i < tree.getSize(); i++){
				currentFliter = filterSelect(tree.getNode(i), floor+1) || currentFliter;
			}
			if(currentFliter){
				itemLabels.get(floor).add(value);
			}
			match = currentFliter && match;
		} else {
			// 未到叶结点时加入，过滤时，非叶结点，前置条件过滤时叶结点，都加入
			if(floor+1 < selectLabels.size() && match){
				for(int i = 0; i < tree.getSize(); i++){
					filterSelect(tree.getNode(i), floor+1);
				}
			}
			itemLabels.get(floor).add(value);
		}
		return match;
	}

	// 遍历树
	private void filterTree(){
		for(int i = 0; i < tree.getSize(); i++){
			filterValue(tree.getNode(i), 0, true);
		}
	}

	/**
	 * The filter flag stays true only while every ancestor matched. An inner value is added when
	 * some child chain fully matches, and a last-level value is added whenever its ancestors
	 * matched. For example, selection [[A], [x]] over A with children x and y gives [{A}, {x, y}].
	 */
	private boolean filterValue(Tree tree, int floor, boolean filter){
		boolean match = true;
		String value = (String)tree.getValue();
		if(!TreeLabelUtils.select(selectLabels.get(floor), value)){
			match = false;
		}
		if(floor+1 < selectLabels.size()){
			boolean currentFliter = false;
			for(int i = 0; i < tree.getSize(); i++){
				currentFliter = filterValue(tree.getNode(i), floor+1, match && filter) || currentFliter;
			}
			if(currentFliter && filter){
				itemLabels.get(floor).add(value);
			}
			return currentFliter && match;
		} else {
			if(filter){
				itemLabels.get(floor).add(value);
			}
			return match;
		}
	}

	/**
	 * LinkedHashSet drops repeated values and keeps traversal order.
	 */
	private List<Set<String>> initEmptyLabelList(int floor){
		List<Set<String>> lists = new ArrayList<Set<String>>();
		for(int i = 0; i < floor; i++){
			lists.add(new LinkedHashSet<String>());
		}
		return lists;
	}
}
