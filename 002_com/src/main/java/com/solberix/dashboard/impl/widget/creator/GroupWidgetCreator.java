/*
 * Builds a grouped engine widget; apart from the shared update done through its parent, it only
 * defines how rows expand.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.expander.FineExpander;
import com.solberix.dashboard.impl.widget.parser.expander.ExpanderParseUtils;
import com.solberix.dashboard.impl.widget.parser.utils.FineExpanderParser;

import java.util.List;

public class GroupWidgetCreator extends AbstractSummaryWidgetCreator<TableWidgetBean, TableWidget> {

    public GroupWidgetCreator(TableWidget fineWidget) {
        super(fineWidget);
    }

    @Override
    protected Expander createRowExpander() {
        // Header expand flags are parsed against the created dimensions and, with the widget's row
        // expand list, yield the row Expander; this class defines no column expander.
        List<Boolean> headerExpander = ExpanderParseUtils.parseHeaderExpander(fineWidget.getValue().getHeaderExpand(), createDimensions());
        List<FineExpander> beanList = fineWidget.getRowExpand();
        return new FineExpanderParser(beanList, headerExpander).parse();
    }

    @Override
    public GroupWidget create() throws FineEngineException {
        GroupWidget widget = new GroupWidget();
        super.update(widget);
        return widget;
    }
}
