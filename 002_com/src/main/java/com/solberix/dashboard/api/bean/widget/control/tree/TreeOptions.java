/*
 * Wraps a TreeOptionsBean with page and type numbers as the options of a TreeWidgetBean, mirroring
 * TreeLabelOptions but for the loosely typed bean.
 */
package com.solberix.dashboard.api.bean.widget.control.tree;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TreeOptions {
    private TreeOptionsBean treeOptions;
    private int page;
    /**
     * This is a plain JSON field, separate from the widget's own getType code, and it reads as 0
     * when absent.
     */
    private int type;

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

    public TreeOptionsBean getTreeOptions() {
        return treeOptions;
    }

    public void setTreeOptions(TreeOptionsBean treeOptions) {
        this.treeOptions = treeOptions;
    }

    /**
     * Same three-field equality as TreeLabelOptions, and hashCode below uses the same fields so
     * the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TreeOptions
                && AssistUtils.equals(page, ((TreeOptions) o).page)
                && AssistUtils.equals(type, ((TreeOptions) o).type)
                && AssistUtils.equals(treeOptions, ((TreeOptions) o).treeOptions);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(treeOptions, page, type);
    }
}
