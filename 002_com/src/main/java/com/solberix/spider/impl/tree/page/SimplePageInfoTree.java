/*
 * Presents a PartTree through the PageInfoTree interface, paired with a single PageInfo that every
 * wrapped child shares. Reads delegate to the PartTree. Each child accessor wraps the child in a
 * new instance on every call, so wrappers differ by identity but still match under equals.
 */
package com.solberix.spider.impl.tree.page;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.PageInfoTree;
import com.solberix.api.model.Tree;
import com.fr.stable.AssistUtils;

public class SimplePageInfoTree implements PageInfoTree {

    private final PartTree tree;
    private final PageInfo pageInfo;

    public SimplePageInfoTree(PartTree tree, PageInfo info) {
        this.tree = tree;
        this.pageInfo = info;
    }

    @Override
    public double getSummary(int index) {
        return tree.getSummary(index);
    }

    @Override
    public Object getValue() {
        return tree.getValue();
    }

    /**
     * Allocates a fresh wrapper on each call, so compare wrappers with equals rather than ==.
     */
    @Override
    public Tree getNode(int i) {
        return new SimplePageInfoTree(tree.getNode(i), pageInfo);
    }

    /**
     * Returns null when no child value matches, rather than a wrapper around null.
     */
    @Override
    public Tree getNode(Object value) {
        PartTree child = tree.getNode(value);
        return child == null ? null : new SimplePageInfoTree(child, pageInfo);
    }

    @Override
    public int getSize() {
        return tree.getSize();
    }

    @Override
    public int getSummarySize() {
        return tree.getSummarySize();
    }

    public PageInfo getInfo() {
        return pageInfo;
    }

    /**
     * Exposes the wrapped PartTree, which PartCross reads to build its col and pos keys.
     */
    public PartTree getTree() {
        return tree;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Two wrappers are equal when both the wrapped trees, compared structurally, and their page
     * infos are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SimplePageInfoTree && AssistUtils.equals(tree, ((SimplePageInfoTree) o).tree)
                && AssistUtils.equals(pageInfo, ((SimplePageInfoTree) o).pageInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tree, pageInfo);
    }
}
