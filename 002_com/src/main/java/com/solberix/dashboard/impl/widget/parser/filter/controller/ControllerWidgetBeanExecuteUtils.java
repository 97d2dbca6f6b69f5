/*
 * Runs the query of a string, string-list or number control widget to get every value it can
 * offer, and converts such strings to numbers. Each execute overload wraps a bean in its widget
 * type if needed and builds a direct widget with the matching creator. It then finds the executor
 * for the creator's table name, runs the widget through it, and flattens the resulting tree into a
 * list of strings. A failure anywhere on that path is logged and returns null, which
 * ControllerWidgetValueVisitor treats as an empty selection. For inverse selection,
 * getNoSelectedValue subtracts the user's choices from that full list.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.base.api.result.NumberWidgetResult;
import com.solberix.base.api.result.StringWidgetResult;
import com.solberix.base.api.widget.NumberControlWidget;
import com.solberix.base.api.widget.StringControlWidget;
import com.solberix.base.api.widget.StringListWidget;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringControlWidgetBean;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.impl.result.DirectNumberDetailResult;
import com.solberix.dashboard.impl.result.StringControlDetailResult;
import com.solberix.dashboard.impl.widget.creator.NumberControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.StringControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.StringListWidgetCreator;
import com.solberix.dashboard.impl.widget.parser.filter.utils.ControllerWidgetToDirectFilterUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.executor.WidgetExecutorCreator;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class ControllerWidgetBeanExecuteUtils {

    /*-------------------------------string-------------------------------*/

    public static List<String> execute(StringControlWidgetBean widgetBean) {
        // Wraps the bean and runs it through the same query path as the widget overload.
        return execute(new FineStringControlWidget(widgetBean));
    }

    public static List<String> execute(FineStringControlWidget fineWidget) {
        try {
            StringControlWidgetCreator widgetCreator = new StringControlWidgetCreator(fineWidget);
            StringControlWidget directWidget = widgetCreator.create();
            // The executor comes from the cell provider found for the creator's table name, so
            // that table's provider runs the widget.
            WidgetExecutorCreator executorCreator = WidgetCellCreator.getCellProviderByTable(widgetCreator.getTableName())
                    .getWidgetExecutorCell().widgetExecutor();
            // The executor's stringController call gives a result holding a tree and times. These
            // are wrapped in a StringControlDetailResult so the shared utility can flatten them
            // into strings.
            StringWidgetResult widgetResult = doExecute(executorCreator, directWidget, (c, w) -> c.stringController(w, widgetCreator.getEntityGenerator()).getResult());
            return ControllerWidgetToDirectFilterUtils.getValueListFromBIStringDetailResult(new StringControlDetailResult(widgetResult.getTree(), widgetResult.getTimes()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return null;
        }
    }

    public static List<String> execute(FineStringListControlWidget fineWidget) {
        try {
            StringListWidgetCreator widgetCreator = new StringListWidgetCreator(fineWidget);
            StringListWidget directWidget = widgetCreator.create();
            WidgetExecutorCreator executorCreator = WidgetCellCreator.getCellProviderByTable(widgetCreator.getTableName())
                    .getWidgetExecutorCell().widgetExecutor();
            // Same flow as the single string widget, but it uses the executor's stringList call
            // for list widgets.
            StringWidgetResult widgetResult = doExecute(executorCreator, directWidget, (c, w) -> c.stringList(w, widgetCreator.getEntityGenerator()).getResult());
            return ControllerWidgetToDirectFilterUtils.getValueListFromBIStringDetailResult(new StringControlDetailResult(widgetResult.getTree(), widgetResult.getTimes()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return null;
        }
    }

    /**
     * Applies the given executor call to the widget; the three execute methods differ only in the
     * call they pass in.
     */
    private static <RESULT, WIDGET> RESULT doExecute(WidgetExecutorCreator creator, WIDGET widget, BiFunction<WidgetExecutorCreator, WIDGET, RESULT> function) {
        return function.apply(creator, widget);
    }

    /*-------------------------------string-------------------------------*/

    /*-------------------------------number-------------------------------*/

    public static List<String> execute(NumberControlWidgetBean widgetBean) {
        return execute(new FineNumberControlWidget(widgetBean));
    }

    public static List<String> execute(FineNumberControlWidget fineWidget) {
        try {
            NumberControlWidgetCreator widgetCreator = new NumberControlWidgetCreator(fineWidget);
            NumberControlWidget directWidget = widgetCreator.create();
            WidgetExecutorCreator executorCreator = WidgetCellCreator.getCellProviderByTable(widgetCreator.getTableName())
                    .getWidgetExecutorCell().widgetExecutor();
            // Number results are also flattened to strings, so callers need string2Number to read
            // them as numbers.
            NumberWidgetResult widgetResult = doExecute(executorCreator, directWidget, (c, w) -> c.numberController(w, widgetCreator.getEntityGenerator()).getResult());
            return ControllerWidgetToDirectFilterUtils.getValueListFromBINumberDetailResult(new DirectNumberDetailResult(widgetResult.getTree(), widgetResult.getTimes()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return null;
        }
    }

    /*-------------------------------number-------------------------------*/



    /*-------------------------------other-------------------------------*/

    public static List<String> getNoSelectedValue(List<String> all, List<String> selected) {
        // Keeps the entries of all that are not in selected, in the order of all and with
        // duplicates kept: all [a, b, c] with selected [b] gives [a, c]. A null all gives an empty
        // list, and a null selected gives a new list holding all of all.
        if (all == null) {
            return new ArrayList<>();
        }
        if (selected == null) {
            return new ArrayList<>(all);
        }
        return all.stream().filter(s -> !selected.contains(s)).collect(Collectors.toList());
    }

    public static List<Number> string2Number(List<String> stringList) {
        // A null or empty input gives a new empty list. Otherwise each string is converted in
        // order, so an empty entry becomes a null element.
        if (CollectionUtils.isEmpty(stringList)) {
            return new ArrayList<>();
        }
        return stringList.stream().map(ControllerWidgetBeanExecuteUtils::string2Number).collect(Collectors.toList());
    }

    public static Number string2Number(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        // The two infinity symbols become the matching infinite doubles rather than going to the
        // parser.
        if (CompareUtils.isEqual(str, "∞")) {
            return Double.POSITIVE_INFINITY;
        }
        if (CompareUtils.isEqual(str, "-∞")) {
            return Double.NEGATIVE_INFINITY;
        }
        // Any other text is passed to StableUtils to be read as an integer or a double.
        return StableUtils.string2IntegerOrDouble(str);
    }

    public static boolean isStringNumber(String str) {
        // string2Number maps null or empty text to null, but this method counts such text as a
        // number, and counts both infinity symbols too. Any other string passes when
        // string2IntegerOrDouble returns a non-null value.
        if (StringUtils.isEmpty(str)) {
            return true;
        }
        if (CompareUtils.isEqual(str, "∞")) {
            return true;
        }
        if (CompareUtils.isEqual(str, "-∞")) {
            return true;
        }
        return StableUtils.string2IntegerOrDouble(str) != null;
    }
    /*-------------------------------other-------------------------------*/
}
