/*
 * Shared helpers for the field-hiding strategies: they read a table bean's view dimension ids and
 * then its column ids, resolve them to dimension beans, and turn the used beans into a
 * SelectFieldIndex of positions and ids. Subclasses pass such indexes to hiding wrappers for the
 * bean and result, and rebuild the widget from the new bean with newWidget. needFieldHiding
 * answers true here, so the hiding branches in subclasses run unless it is overridden.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.setting.table.TableAttrBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.helper.DefaultBeanToWidget;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanToFineWidgetVisitor;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;
import com.fr.decision.authority.data.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public abstract class AbstractFieldHiding<BEAN extends WidgetBean, WIDGET extends FineWidget, RESULT extends BIResult>
        implements FieldHiding<BEAN, WIDGET, RESULT> {

    /**
     * allSelect is set only when the count of kept positions equals size, meaning no entry was
     * dropped.
     */
    protected SelectFieldIndex buildIndex(List<String> dimensionIds, int[] useIndex, int size) {
        return new SelectFieldIndex.Builder()
                .setFieldIndex(useIndex)
                .setDimensionIds(dimensionIds)
                .setAllSelect(CompareUtils.isEqual(size, useIndex.length))
                .build();
    }

    /**
     * Keeps positions whose bean is used and collects their ids in the same order; e.g. beans a
     * (used), b (unused), c (used) give positions [0, 2], ids [a, c] and allSelect false, since 2
     * differs from 3.
     */
    protected SelectFieldIndex getFieldIndex(List<WidgetDimensionBean> dimensionList) {
        List<String> dimensionIds = new ArrayList<>();
        int[] useIndex = IntStream.range(0, dimensionList.size())
                .filter((index) -> dimensionList.get(index).isUsed())
                .peek(index -> dimensionIds.add(dimensionList.get(index).getId())).toArray();
        return buildIndex(dimensionIds, useIndex, dimensionList.size());
    }

    protected boolean needFieldHiding() {
        return true;
    }

    /**
     * Rebuilds a widget from the new bean for the bean's own user id and name, running the source
     * widget's processors; exceptions reach the caller, which in the subclasses falls back to the
     * source widget.
     */
    protected FineWidget newWidget(AbstractTableWidget widget, WidgetBean newWidgetBean) {
        User user = new User().id(newWidgetBean.getUserId()).userName(newWidgetBean.getUserName());
        return new DefaultBeanToWidget<>(new WidgetBeanToFineWidgetVisitor(user))
                .addProcesses(widget.getWidgetProcessors()).translate(newWidgetBean);
    }

    protected SelectFieldIndex getDimensionFieldIndex(TableWidgetBean tableWidgetBean) {
        return getFieldIndex(getDimensionList(tableWidgetBean));
    }

    /**
     * View dimension ids come first and column ids after, so positions in any index built from
     * this list follow that order; a null column list counts as empty while the view dimension
     * list is read directly.
     */
    protected List<WidgetDimensionBean> getDimensionList(TableWidgetBean tableWidgetBean) {
        Map<String, WidgetDimensionBean> dimensions = tableWidgetBean.getDimensions();
        List<String> dimension = tableWidgetBean.getView().getDimension();
        List<String> cols = ensureNotNull(tableWidgetBean.getView().getCols());
        return new ListBuilder()
                .addAll(dimension.stream().map(dimensions::get).collect(Collectors.toList()))
                .addAll(cols.stream().map(dimensions::get).collect(Collectors.toList()))
                .build();
    }

    protected List<String> ensureNotNull(List<String> list) {
        return CollectionUtils.ensureNotNull(list);
    }

    /**
     * 图表配置中所需用到的指标，必返回
     */
    protected List<WidgetDimensionBean> getTargetIdFromTable(WidgetSettingsBean settings, Map<String, WidgetDimensionBean> dimensions) {
        // With no settings there are no extra targets, so an empty mutable list is returned.
        if (settings == null) {
            return new ArrayList<>();
        }
        TableAttrBean tableAttr = settings.getTableAttr();
        List<String> extraTargets = TableWidgetUtils.getExtraTargets(tableAttr);
        // Extra target ids from the table attributes are resolved through the dimensions map, and
        // unused beans are dropped.
        return extraTargets.stream().map(dimensions::get).filter(WidgetDimensionBean::isUsed).collect(Collectors.toList());

    }
}
