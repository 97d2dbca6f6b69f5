/*
 * Resolves the one selected value of string, list-label, string-list and number control widgets
 * into a single string for filter parsing. The three string visitors share getValue, and both
 * getValue and the number visitor pass into getActualValue. getActualValue picks a list by
 * selection type and returns a fallback when there is not exactly one value: an empty string for
 * string controls and "0" for number controls.
 */
package com.solberix.dashboard.impl.widget.parser.filter.visitor;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.NumberSelectedValue;
import com.solberix.dashboard.api.bean.widget.control.string.StringSelectedValue;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;
import com.solberix.dashboard.impl.widget.visitor.AbstractFineWidgetVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class ControllerWidgetGetValueVisitor extends AbstractFineWidgetVisitor<String> {
    @Override
    public String visit(FineStringControlWidget widget) throws FineEngineException {
        // 普通字符串控件
        return getValue(widget.getSelectedValue());
    }

    @Override
    public String visit(FineNumberControlWidget widget) throws FineEngineException {
        // 数字控件
        NumberSelectedValue numberSelectedValue = widget.getSelectedValue();
        // A missing selection falls through to "0", the same fallback getActualValue uses when it
        // finds no single value.
        if (Objects.nonNull(numberSelectedValue)) {
            return getActualValue(numberSelectedValue.getAssist(), numberSelectedValue.getValue(),numberSelectedValue.getType(),"0");
        }
        return "0";
    }

    @Override
    public String visit(ListLabelWidget widget) throws FineEngineException {
        // 列表标签控件
        return getValue(widget.getSelectedValue());
    }

    @Override
    public String visit(FineStringListControlWidget widget) throws FineEngineException {
        // 字符串下拉菜单项目
        return getValue(widget.getSelectedValue());
    }

    @Nullable
    private String getValue(StringSelectedValue selectedValue) {
        if (Objects.nonNull(selectedValue)) {
            return getActualValue(selectedValue.getAssist(),selectedValue.getValue(),selectedValue.getType(),"");
        }
        return "";
    }

    /**
     * Type 2 reads the assist list and every other type reads the value list; only a list holding
     * exactly one element yields that element. For example, type 2 with assist ["a"] returns "a",
     * while type 1 with value ["x","y"] returns defaultValue because two items are selected.
     */
    private String getActualValue(List<String> valueAssist, List<String> value, int type,String defaultValue) {
        final int isInvertSelection = 2;
        if (CompareUtils.isEqual(type, isInvertSelection)) {
            // 反向选择
            if (CollectionUtils.isNotEmpty(valueAssist) && valueAssist.size() == 1) {
                return valueAssist.get(0);
            }
        } else {
            if (CollectionUtils.isNotEmpty(value) && value.size() == 1) {
                return value.get(0);
            }
        }
        return defaultValue;
    }
}
