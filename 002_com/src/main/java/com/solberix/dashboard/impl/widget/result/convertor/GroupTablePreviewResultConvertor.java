/*
 * Converts a grouped engine result into a table preview made of a header and one item tree. The
 * header and every row use the same two lists computed up front, the used dimensions and the used
 * targets, so a target's index in its list is also the index of its summary value in each node.
 * toItem recurses over the node tree, choosing the label dimension for each depth from the
 * used-dimension list and filling values through summaryValues and sumItem. The helpers are static
 * and package-visible and take their lists as arguments, so they hold no state of their own.
 */
package com.solberix.dashboard.impl.widget.result.convertor;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.structure.result.preview.table.TableDataItem;
import com.solberix.dashboard.api.structure.result.preview.table.TableDataSumItem;
import com.solberix.dashboard.api.structure.result.preview.table.TableHeader;
import com.solberix.dashboard.api.structure.result.preview.table.TablePreViewResult;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.transform.FineDataTransformUtils;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.foundation.api.structure.result.BITableResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组表的预览结果: the headers (used dimensions, then used targets) and the group tree. The tree
 * has one item for the root, whose values are the totals of the table; under it each group value
 * with its subtotals, down to the leaves. Values the user may not see are "***".
 */
public class GroupTablePreviewResultConvertor implements ResultConvert<BITableResult, TablePreViewResult> {

    /**
     * Written as text for any dimension or target without authority; package-visible so other code
     * in the package can share it.
     */
    static final String NO_AUTH_VALUE = "***";

    private final AbstractTableWidget widget;
    private final Parameters parameters;

    public GroupTablePreviewResultConvertor(AbstractTableWidget widget, Parameters parameters) {
        this.widget = widget;
        this.parameters = parameters;
    }

    @Override
    public TablePreViewResult convert(BITableResult engineResult) throws FineEngineException {
        List<FineDimension> dimensions = usedDimensions(widget.getDimensionList());
        List<FineTarget> targets = usedTargets(widget);
        TablePreViewResult preview = new TablePreViewResult();
        preview.setHeader(createHeader(dimensions, targets));
        List<TableDataItem> items = new ArrayList<TableDataItem>();
        // An item tree is built only when the result has a root node; otherwise the preview has
        // the header, no items and no paging flags set here.
        if (engineResult != null && engineResult.getNode() != null) {
            // The root gets no dimension, level 0 and null values: it has no id or text, its
            // values are the node's summaries (the table totals), and its children take the first
            // used dimension.
            items.add(toItem(engineResult.getNode(), null, 0, dimensions, targets, null));
            preview.setHasNext(engineResult.hasNextPage());
            preview.setHasPrev(engineResult.hasPreviousPage());
        }
        preview.setItems(items);
        return preview;
    }

    static List<TableHeader> createHeader(List<FineDimension> dimensions, List<FineTarget> targets) {
        List<TableHeader> header = new ArrayList<TableHeader>();
        for (FineDimension dimension : dimensions) {
            header.add(header(dimension));
        }
        // Dimensions must be non-null here while targets may be null; the used-list helpers below
        // never return null.
        if (targets != null) {
            for (FineTarget target : targets) {
                header.add(header(target));
            }
        }
        return header;
    }

    /**
     * @param values the values of the node's row, or null to take its summary values
     */
    static TableDataItem toItem(BIGroupNode node, FineDimension dimension, int level, List<FineDimension> dimensions,
                                List<FineTarget> targets, List<TableDataSumItem> values) {
        TableDataItem item = new TableDataItem();
        // Only the root, and nodes deeper than the used dimensions, come with a null dimension;
        // those get values and children but no id or text.
        if (dimension != null) {
            item.setdId(dimension.getId());
            // A hidden dimension hides only this label; the values on the same item still follow
            // each target's own authority in sumItem.
            if (!dimension.isAuthority()) {
                item.setAuthority(false);
                item.setText(NO_AUTH_VALUE);
            } else {
                Object data = node.getData();
                item.setText(data == null ? "" : String.valueOf(FineDataTransformUtils.dimensionDataFormat(dimension, data)));
            }
        }
        // Values passed in by a caller replace the node's own summaries; every recursive call here
        // passes null.
        item.setValues(values != null ? values : summaryValues(node, targets));
        List<TableDataItem> children = new ArrayList<TableDataItem>();
        // The children's dimension is picked by this item's level: the root (0) labels its
        // children with dimension 0, a level-1 item with dimension 1; past the last used dimension
        // children get null.
        FineDimension childDimension = level < dimensions.size() ? dimensions.get(level) : null;
        for (int i = 0; i < node.getChildLength(); i++) {
            children.add(toItem(node.getChild(i), childDimension, level + 1, dimensions, targets, null));
        }
        item.setChildren(children);
        return item;
    }

    static List<TableDataSumItem> summaryValues(BIGroupNode node, List<FineTarget> targets) {
        List<TableDataSumItem> values = new ArrayList<TableDataSumItem>();
        if (targets == null) {
            return values;
        }
        // Summary value t is paired with used target t, so the node's summaries must follow the
        // used-target order; e.g. targets [Sales, Cost] take summaries 0 and 1.
        for (int t = 0; t < targets.size(); t++) {
            values.add(sumItem(targets.get(t), node.getSummaryValue(t)));
        }
        return values;
    }

    static TableDataSumItem sumItem(FineTarget target, Number value) {
        TableDataSumItem sum = new TableDataSumItem();
        sum.setdId(target.getId());
        // A hidden target keeps only its id and the hidden text; its value is left unset.
        if (!target.isAuthority()) {
            sum.setAuthority(false);
            sum.setText(NO_AUTH_VALUE);
            return sum;
        }
        sum.setValue(value);
        // The number itself is kept as value; the text follows the target's dimension settings.
        sum.setText(FineDataTransformUtils.formatNumber(value, target.getDimensionSettingsBean()));
        return sum;
    }

    static List<FineDimension> usedDimensions(List<FineDimension> dimensions) {
        // Order is kept and a null list gives an empty one.
        List<FineDimension> used = new ArrayList<FineDimension>();
        if (dimensions != null) {
            for (FineDimension dimension : dimensions) {
                if (dimension.isUsed()) {
                    used.add(dimension);
                }
            }
        }
        return used;
    }

    /**
     * The used targets, without the extra ones the widget adds for its calculations (they come last).
     */
    static List<FineTarget> usedTargets(AbstractTableWidget widget) {
        List<FineTarget> all = widget.getTargetList();
        List<FineTarget> used = new ArrayList<FineTarget>();
        if (all == null) {
            return used;
        }
        // The extra targets are cut off by count from the end: 5 targets with 2 extra leaves
        // indexes 0 to 2 to check; more extras than targets makes the count negative and keeps
        // none.
        int size = all.size() - (widget.getExtraTarget() == null ? 0 : widget.getExtraTarget().size());
        for (int i = 0; i < size; i++) {
            if (all.get(i).isUsed()) {
                used.add(all.get(i));
            }
        }
        return used;
    }

    private static TableHeader header(FineDimensionAndTarget dimension) {
        TableHeader header = new TableHeader();
        header.setdId(dimension.getId());
        // Same rule as for columns: a non-empty display name wins, otherwise the text is used.
        header.setText(dimension.getDisplayName() != null && !dimension.getDisplayName().isEmpty() ? dimension.getDisplayName() : dimension.getText());
        return header;
    }
}
