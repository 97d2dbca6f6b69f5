/*
 * Holds one step of a formatting walk over query nodes: the node, its field name map, and an
 * optional link to the frame of its input. Frames thus chain from a node back toward its source.
 * They are built through the create factories and expose no setters.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.selector.optimize.relation.QueryNode;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class FormatFrame {
    /**
     * 输入节点
     */
    @Nullable
    private FormatFrame input;

    /**
     * 当前节点
     */
    private QueryNode node;

    /**
     * 字段映射关系
     */
    private Map<String, String> nameMap = new HashMap<>();

    /**
     * The given map is stored as is, not copied, so later changes to it show through this frame;
     * the field's initial empty HashMap is always overwritten here.
     */
    public FormatFrame(@Nullable FormatFrame input, QueryNode node, Map<String, String> nameMap) {
        this.input = input;
        this.node = node;
        this.nameMap = nameMap;
    }

    public static FormatFrame create(FormatFrame input, QueryNode node, Map<String, String> nameMap) {
        return new FormatFrame(input, node, nameMap);
    }

    /**
     * Starts a chain: this frame has no input.
     */
    public static FormatFrame create(QueryNode node, Map<String, String> nameMap) {
        return new FormatFrame(null, node, nameMap);
    }

    public QueryNode getNode() {
        return node;
    }

    public Map<String, String> getNameMap() {
        return nameMap;
    }

    @Nullable
    public FormatFrame getInput() {
        return input;
    }
}
