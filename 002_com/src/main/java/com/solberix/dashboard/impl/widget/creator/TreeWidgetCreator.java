/*
 * Shared base for tree-shaped controls that converts a tree options bean into the TreeOptions
 * value carried by the built widgets. parseTreeOptionsBean copies the selection map, keyword,
 * type, id, times, floors, and the not-selected and current values field by field. Along the way
 * it turns the parent list into an array and the check state into its direct form.
 * TreeControlWidgetCreator and TreeListWidgetCreator call it from their constructors and expose
 * the result through getTreeOptions.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.options.DirectTreeCheckState;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.dashboard.api.bean.widget.control.tree.CheckState;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeOptionsBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.List;
import java.util.Map;

public abstract class TreeWidgetCreator<BEAN extends TableWidgetBean, T extends AbstractTableWidget<BEAN>> extends ControllerWidgetCreator<BEAN, T> {

    public TreeWidgetCreator(T fineWidget) {
        super(fineWidget);
    }

    public abstract TreeOptions getTreeOptions();

    protected TreeOptions parseTreeOptionsBean(TreeOptionsBean treeOptions) {
        if (!NullUtils.isNull(treeOptions)) {
            Map selectedValues = treeOptions.getSelectedValues();
            String keyword = treeOptions.getKeyword();
            int type = treeOptions.getType();
            String id = treeOptions.getId();
            int times = treeOptions.getTimes();
            int floors = treeOptions.getFloors();
            String notSelectedValue = treeOptions.getNotSelectedValue();
            String currentSelectValue = treeOptions.getCurrentSelectValue();
            // Parents become a String array, or null when CollectionUtils.isNotEmpty rejects the
            // list.
            String[] parentValues = getParents(treeOptions.getParentValues());
            CheckState checkState = treeOptions.getCheckState();
            return new TreeOptions(selectedValues, keyword, type, id, times, floors, notSelectedValue, currentSelectValue, parentValues,parse(checkState));
        } else {
            throw new EngineException("empty treeOptions");
        }
    }

    /**
     * A null check state maps to null; otherwise the checked and half flags are copied into a new
     * DirectTreeCheckState.
     */
    private DirectTreeCheckState parse(CheckState checkedState) {
        return NullUtils.isNull(checkedState) ? null :
                new DirectTreeCheckState(checkedState.isChecked(), checkedState.isHalf());
    }

    private static String[] getParents(List parents) {
        if (CollectionUtils.isNotEmpty(parents)) {
            // Every element must be a String, since storing anything else in a String array throws
            // ArrayStoreException; a list holding "a" and "b" gives a two-element array.
            return (String[]) parents.toArray(new String[parents.size()]);
        } else {
            return null;
        }
    }

}
