/*
 * Tree node for facet layout. Each node carries an id, parent id, display text, path, dimension,
 * level and child list, plus layout values pos, length and leafIndex that are set after
 * construction. Facet.getMeasureRange reads measure positions from measurePosMap.
 */
package com.solberix.dashboard.api.bean.chart.grammar.facet;

import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据图形语法中的分面概念
 * 维度和属性的树形结构
 */
public class Node {
    /**
     * Marks the tree root; Facet.getDimensionId also returns it for rows of a facet with no
     * dimensions.
     */
    public static final String ROOT = "..root";
    private String id;
    private String pid;
    private String text;
    private String[] path;
    private int leafCount;
    private String dim;
    private List<Node> children;
    private int pos;// 在该维度下的位置
    private int length;// 在该维度下的长度
    private int level;// 维度层级
    private int leafIndex = 0; // 叶子节点的index
    private boolean leaf = false;
    /**
     * Keyed by measure id or by "0"/"1" when measures are overlapped; callers fill it through the
     * returned live map, since there is no setter.
     */
    private Map<String, double[]> measurePosMap = new HashMap<String, double[]>();

    public Node() {
    }

    /**
     * Only this constructor creates the children list. A node made with the no-arg constructor
     * needs setChildren before addChild or getChildren.
     */
    public Node(String id, String pid, int level, String text, String[] path, String dim, int leafCount) {
        this.id = id;
        this.pid = pid;
        this.level = level;
        this.text = text;
        this.path = path;
        this.dim = dim;
        this.leafCount = leafCount;
        this.children = new ArrayList<Node>();
    }

    public Map<String, double[]> getMeasurePosMap() {
        return measurePosMap;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getText() {
        return text;
    }

    public String[] getPath() {
        return path;
    }

    public int getLeafCount() {
        return leafCount;
    }

    public void setLeafCount(int leafCount) {
        this.leafCount = leafCount;
    }

    public void addChild(Node node) {
        children.add(node);
    }

    /**
     * Serialized as "isRoot"; root status comes from the id matching ROOT, not from pid.
     */
    @JsonProperty("isRoot")
    public boolean isRoot() {
        return ComparatorUtils.equals(ROOT, this.id);
    }

    @JsonProperty("isLeaf")
    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    /**
     * Returns a new array, so changing it does not alter this node's children.
     */
    public Node[] getChildren() {
        return children.toArray(new Node[children.size()]);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getDim() {
        return dim;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLeafIndex() {
        return leafIndex;
    }

    public void setLeafIndex(int leafIndex) {
        this.leafIndex = leafIndex;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }
}
