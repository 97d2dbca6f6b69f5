/*
 * Converts widget targets and filter targets into plain measure Dimensions through the same
 * per-target translators that TargetTranslatorManager hands out. Results are cached by target id,
 * and an id already translated is reused. Only widget-target results reach getSummaries;
 * filter-target results are reachable only through getSummaryById. Each target translator gets its
 * own fresh, empty multi-target map.
 */
package com.solberix.base.direct.translate.impl.summay;

import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.AbstractProjectionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.translate.TargetTranslatorManager;
import com.solberix.base.direct.translate.Translator;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureDirectTranslator extends AbstractProjectionParser implements Translator {

    private List<Target> widgetTargets;
    private List<Target> filterWidgetTargets;
    private List<Dimension> summaries = new ArrayList<>();
    private List<Dimension> groups;
    /**
     * Holds entries for both widget and filter targets; the first dimension built per id wins.
     */
    private Map<String, Dimension> summaryMap = new HashMap<>();
    /**
     * The first target per id across both lists is kept; later duplicates never replace it.
     */
    private Map<String, Target> widgetTargetMap = new HashMap<>();

    private AliasChecker countAlias = new AliasChecker();


    public MeasureDirectTranslator(List<Target> widgetTargets, List<Target> filterWidgetTargets, List<Dimension> groups, ProjectionParser sqlGetter) {
        super(sqlGetter);
        this.widgetTargets = widgetTargets;
        this.filterWidgetTargets = filterWidgetTargets;
        this.groups = groups;
    }

    public List<Dimension> getSummaries() {
        return summaries;
    }

    public Dimension getSummaryById(String SummaryId) {
        return summaryMap.get(SummaryId);
    }

    @Override
    public void translate() {
        summaries.addAll(translateByTarget(widgetTargets));
        // The returned list is discarded on purpose, so filter dimensions are cached in summaryMap
        // but stay out of summaries.
        translateByTarget(filterWidgetTargets);
    }

    private List<Dimension> translateByTarget(List<Target> targets) {
        List<Dimension> dimensions = new ArrayList<Dimension>();
        if (CollectionUtils.isNotEmpty(targets)) {
            setWidgetTargetMap(targets);
            for (Target target : targets) {
                // Unused targets are neither translated nor cached.
                if (!target.isUsed()) {
                    continue;
                }
                String id = target.getId();
                Dimension summary = getSummaryFromTarget(target);

                summaryMap.put(id, summary);

                dimensions.add(summary);
            }
        }
        return dimensions;
    }


    private Dimension getSummaryFromTarget(Target target) {
        String id = target.getId();
        if (CollectionUtils.contains(summaryMap, id)) {
            return summaryMap.get(id);
        }
        // A new map per call means no multi-target condition is shared between targets or kept by
        // this class.
        return TargetTranslatorManager.getWidgetTargetTranslator(groups, widgetTargetMap, this, countAlias, target, new HashMap<>()).targetTranslate();
    }

    private void setWidgetTargetMap(List<Target> widgetTargets) {
        for (Target widgetTarget : widgetTargets) {
            String key = widgetTarget.getId();
            if (!widgetTargetMap.containsKey(key)) {
                widgetTargetMap.put(key, widgetTarget);
            }
        }
    }

    /**
     * 获取fieldId对应的维度
     */
    public Dimension getDimensionByFieldId(String fieldId) {
        // Resolves the projection for the field id through the inherited parser, then converts it
        // into a Dimension.
        return DimensionHelper.fromDisProjection(getProjectionFromEntity(fieldId));
    }
}
