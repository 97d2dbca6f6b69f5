/*
 * Converts a table jump click into a link click value: the clicked id and field id become a
 * LinkClickInfo, which LinkClickValueCreator combines with the clicked value items and the table
 * bean.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.solberix.dashboard.api.bean.widget.link.TableJumpClickValue;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;

public class TableJumpClickValueParser {
    private TableWidgetBean tableWidgetBean;
    private TableJumpClickValue clicked;

    public TableJumpClickValueParser(TableWidgetBean tableWidgetBean, TableJumpClickValue clicked) {
        this.tableWidgetBean = tableWidgetBean;
        this.clicked = clicked;
    }

    public LinkClickValue parse() {
        LinkClickInfo linkClickInfo = new LinkClickInfo(clicked.getdId(), clicked.getFieldId());
        return LinkClickValueCreator.getLinkClickValue(clicked.getValue(), linkClickInfo, tableWidgetBean);
    }
}
