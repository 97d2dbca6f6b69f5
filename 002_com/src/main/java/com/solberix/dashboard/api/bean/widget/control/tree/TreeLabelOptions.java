/*
 * Wraps a TreeLabelOptionsBean with page and type numbers as the options of a TreeLabelWidgetBean,
 * and gives it value equality over those three fields.
 */
package com.solberix.dashboard.api.bean.widget.control.tree;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TreeLabelOptions {

    private TreeLabelOptionsBean treeOptions;
    private int page;
    private int type;

    public TreeLabelOptionsBean getTreeOptions() {
        return treeOptions;
    }

    public void setTreeOptions(TreeLabelOptionsBean treeOptions) {
        this.treeOptions = treeOptions;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Equal only to another TreeLabelOptions whose page, type and nested options bean all match; a
     * null argument fails the instanceof check and gives false.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TreeLabelOptions
                && AssistUtils.equals(page, ((TreeLabelOptions) o).page)
                && AssistUtils.equals(type, ((TreeLabelOptions) o).type)
                && AssistUtils.equals(treeOptions, ((TreeLabelOptions) o).treeOptions);
    }

    /**
     * Hashes the same three fields that equals compares, so a field added to one method must be
     * added to the other.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(treeOptions, page, type);
    }
}
