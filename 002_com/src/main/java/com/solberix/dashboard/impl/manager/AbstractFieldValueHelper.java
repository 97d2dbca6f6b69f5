/*
 * Computes the lowest and highest value of one field by running a single group query and reading
 * its first two summaries. execute builds a group widget from the subclass's targets and adds
 * three filters on the subclass's filter source, excluding negative infinity, positive infinity
 * and null. It runs the query through the cell provider's executor, and getFieldMaxAndMinValue
 * turns the result into doubles. Summary 0 is read as the minimum and summary 1 as the maximum, so
 * the order of the list returned by getTargetList decides which is which.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.api.model.SimpleBITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.Session;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.builder.WidgetBuilder;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;

import java.util.List;

public abstract class AbstractFieldValueHelper implements FieldValueHelper {
    protected String tableId;
    protected AbstractTableWidget widget;
    protected WidgetBeanField widgetBeanField;
    protected WidgetCellProvider widgetCellProvider;

    public AbstractFieldValueHelper(String tableId, WidgetBeanField widgetBeanField, WidgetCellProvider widgetCellProvider) {
        this.widgetBeanField = widgetBeanField;
        this.tableId = tableId;
        this.widgetCellProvider = widgetCellProvider;
    }

    @Override
    public NumberMaxAndMinValueBean getFieldMaxAndMinValueByFieldId() {
        Tree tree = execute();
        return getFieldMaxAndMinValue(tree);
    }

    private NumberMaxAndMinValueBean getFieldMaxAndMinValue(Tree tree) {
        NumberMaxAndMinValueBean numberMaxAndMinValue = new NumberMaxAndMinValueBean();
        // A tree with no summaries yields 0 for both ends, so an empty result gives min=0.0 and
        // max=0.0 rather than failing.
        Object min = tree.getSummarySize() == 0 ? 0 : tree.getSummary(0);
        Object max = tree.getSummarySize() == 0 ? 0 : tree.getSummary(1);
        numberMaxAndMinValue.setMax(getDoubleValue(max));
        numberMaxAndMinValue.setMin(getDoubleValue(min));
        return numberMaxAndMinValue;
    }

    /**
     * Parses through toString, so a boxed number or a numeric string both work. Null and infinite
     * results both become 0.0: for example 12 gives 12.0, and "Infinity" parses to positive
     * infinity and is returned as 0.0. Text that is not numeric makes Double.parseDouble throw
     * NumberFormatException.
     */
    static double getDoubleValue(Object value) {
        if (!NullUtils.isValueNull(value)) {
            double parseDouble = Double.parseDouble(value.toString());
            if (Double.isInfinite(parseDouble)) {
                return 0.0;
            }
            return parseDouble;
        } else
            return 0.0;
    }


    /**
     * getFilterSource is called once per filter, so each filter gets its own source object built
     * from the same targets. The entity generator comes from the same cell provider whose executor
     * runs the query.
     */
    private Tree execute() {
        List<Target> targetList = getTargetList();
        GroupWidget build = WidgetBuilder.group()
                .setTargets(targetList)
                .addFilter(WidgetBuilder.filter().numberNotEquals(getFilterSource(targetList), Double.NEGATIVE_INFINITY))
                .addFilter(WidgetBuilder.filter().numberNotEquals(getFilterSource(targetList), Double.POSITIVE_INFINITY))
                .addFilter(WidgetBuilder.filter().notNull(getFilterSource(targetList)))
                .setTableId(tableId)
                .setSession(emptySession())
                .build();
        EntityGenerator analysisEntityGenerator = widgetCellProvider.getEntityCell().getAnalysisEntityGenerator();
        return widgetCellProvider.getWidgetExecutorCell().widgetExecutor().group(build, analysisEntityGenerator).execute();
    }

    /**
     * Hook that returns the column on which the null and infinity filters are applied; it receives
     * the same target list that the query uses.
     */
    protected abstract FilterSource getFilterSource(List<Target> targetList);


    /**
     * Returns a fresh Session whose only set property is a BI table key made from a constant name,
     * so the query is not tied to any caller's session.
     */
    private Session emptySession() {
        Session session = new Session();
        session.setBiTableKey(SimpleBITableKey.create("MinMax"));
        return session;
    }

    /**
     * Hook that supplies the query targets; the first is read as the minimum and the second as the
     * maximum.
     */
    protected abstract List<Target> getTargetList();


}
