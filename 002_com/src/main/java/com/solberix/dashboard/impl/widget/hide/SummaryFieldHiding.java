/*
 * Works out which dimensions and targets a table widget bean actually uses, then hands bean and
 * result hiding to subclass hooks only when needFieldHiding() holds. hideWidgetBean fills the
 * protected index fields in a fixed order, and this class assigns them nowhere else. Subclass
 * hooks therefore see the values from the last bean passed in.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

abstract class SummaryFieldHiding<BEAN extends TableWidgetBean, WIDGET extends FineWidget, RESULT extends BIResult>
        extends AbstractFieldHiding<BEAN, WIDGET, RESULT> {
    protected SelectFieldIndex targetFieldIndex;
    protected SelectFieldIndex targetCalculateIndex;
    protected SelectFieldIndex dimensionFieldIndex;
    protected int targetSize;

    @Override
    public TableWidgetBean hideWidgetBean(BEAN bean) {
        dimensionFieldIndex = getDimensionFieldIndex(bean);
        targetCalculateIndex = getTargetCalculateIndex(bean);
        // The field index is derived from the calculate index, so that one must be computed first.
        targetFieldIndex = getTargetFieldIndex(bean, targetCalculateIndex);
        // This is the length of the calculate index, not the number of used targets.
        targetSize = targetCalculateIndex.getLength();
        if (needFieldHiding()) {
            return realHideWidgetBean(bean);
        }
        return bean;
    }

    private SelectFieldIndex getTargetFieldIndex(BEAN tableWidgetBean, SelectFieldIndex targetCalculateIndex) {
        List<String> dimensionIds = targetCalculateIndex.getDimensionIds();
        Map<String, WidgetDimensionBean> dimensions = tableWidgetBean.getDimensions();
        List<String> targetIds = new ArrayList<>();
        // Positions refer to the calculate index's id list, not the full target list; e.g.
        // calculate ids [a, c] with only a flagged used give ids [a] and positions [0].
        int[] usedIndex = IntStream.range(0, dimensionIds.size())
                .filter(index -> isUsedDimension(dimensionIds.get(index), dimensions))
                .peek(index -> targetIds.add(dimensionIds.get(index)))
                .toArray();
        return buildIndex(targetIds, usedIndex, targetCalculateIndex.getLength());
    }

    private boolean isUsedDimension(String did, Map<String, WidgetDimensionBean> dimensions) {
        // An empty map, or an id not in it, counts as unused.
        return CollectionUtils.isNotEmptyMap(dimensions) && dimensions.containsKey(did) && dimensions.get(did).isUsed();
    }

    private List<WidgetDimensionBean> getTargetList(BEAN tableWidgetBean) {
        Map<String, WidgetDimensionBean> dimensions = tableWidgetBean.getDimensions();
        List<String> views = ensureNotNull(tableWidgetBean.getView().getViews());
        // Keeps the order of the view's ids and drops those not in the dimension map; e.g. views
        // [a, b, c] with b absent yield [a, c], followed by the targets from the table settings.
        List<WidgetDimensionBean> viewTarget = views.stream().map(dimensions::get).filter(Objects::nonNull).collect(Collectors.toList());
        return new ListBuilder().addAll(viewTarget).addAll(getTargetIdFromTable(tableWidgetBean.getSettings(), dimensions)).build();
    }

    private SelectFieldIndex getTargetCalculateIndex(BEAN bean) {
        List<WidgetDimensionBean> targetList = getTargetList(bean);
        WidgetTargetUsedHelper widgetTargetUsedHelper = new WidgetTargetUsedHelper(bean);
        List<String> targetIds = new ArrayList<>();
        // A target is kept if its own used flag is set or the helper finds it in some calculation;
        // e.g. [a used, b unused and unreferenced, c unused but filtered] gives ids [a, c] and
        // positions [0, 2].
        int[] useIndex = IntStream.range(0, targetList.size()).filter(index -> targetList.get(index).isUsed() || widgetTargetUsedHelper.isUsedTargetInWidget(targetList.get(index).getId()))
                .peek(index -> targetIds.add(targetList.get(index).getId()))
                .toArray();
        return buildIndex(targetIds, useIndex, targetList.size());
    }


    @Override
    public FineWidget hideWidget(WIDGET widget) {
        // Unlike the bean and result paths, this is not gated by needFieldHiding().
        return realHideWidget(widget);
    }

    @Override
    public BIResult hideResult(RESULT result) {
        if (needFieldHiding()) {
            return realHideResult(result);
        }
        return result;
    }

    protected abstract TableWidgetBean realHideWidgetBean(BEAN bean);

    protected abstract FineWidget realHideWidget(WIDGET widget);

    protected abstract BIResult realHideResult(RESULT result);
}
