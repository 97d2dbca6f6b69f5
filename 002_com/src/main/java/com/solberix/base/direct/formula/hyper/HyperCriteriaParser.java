/*
 * Rewrites a HyperCriteria in three passes and records where each original summary ended up.
 * formulaParse sends every summary through HyperSummaryFormulaParser and stores an
 * original-to-parsed entry in summaryMap. It then rewrites the dimension conditions, measure
 * conditions and orders using that map. summaryExpand replaces the summaries with the
 * de-duplicated union of their expansions. create reads summaryMap again to map each original
 * position to a position in the expanded list, so it depends on formulaParse having filled
 * summaryMap on the same instance.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.impl.expand.HyperHyperSummaryExpandVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.MeasureCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseDimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseMeasureCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.exception.NoFieldFoundException;
import com.fr.common.annotations.Open;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Open
public class HyperCriteriaParser {
    /**
     * Keyed by the original summaries, so it relies on their equals and hashCode; two equal
     * originals share one entry and the later parse result wins.
     */
    private Map<HyperSummary, HyperSummary> summaryMap = new HashMap<>();
    private HyperCriteria originCriteria;
    private CriteriaProperty property;

    public HyperCriteriaParser(HyperCriteria criteria, CriteriaProperty property) {
        this.originCriteria = criteria;
        this.property = property;
    }

    /**
     * The order matters: formulaParse fills summaryMap, which create reads, and create searches
     * the summary list produced by summaryExpand.
     */
    public ParseResult parse() {
        HyperCriteria formulaParse = formulaParse(originCriteria);
        HyperCriteria parse = summaryExpand(formulaParse);
        int[] index = create(parse);
        return new ParseResult(parse, index);

    }

    private HyperCriteria formulaParse(HyperCriteria criteria) {
        HyperSummaryFormulaParser targetFormulaParser = new HyperSummaryFormulaParser(property.getDirectMultiProperty());
        List<HyperSummary> targetPropertyList = criteria.getSummaries();
        // Each summary is parsed once, and its result goes both into the new list at the same
        // position and into summaryMap for the condition, order and index steps.
        List<HyperSummary> newTarget = targetPropertyList.stream().map(biTarget -> {
            HyperSummary parse = targetFormulaParser.parse(biTarget);
            summaryMap.put(biTarget, parse);
            return parse;
        }).collect(Collectors.toList());

        List<DimensionCondition> newDimensionCondition = parseDimensionConditions(criteria.getDimensionConditions(), summaryMap);
        List<MeasureCondition> newMeasureConditions = parseMeasureConditions(criteria.getMeasureConditions(), summaryMap);
        List<HyperOrder> newBIOrders = parseHyperOrders(criteria.getOrders(), summaryMap);
        return new HyperCriteriaBuilder(criteria).setSummaries(newTarget).setDimensionConditions(newDimensionCondition).setMeasureCondition(newMeasureConditions).setOrders(newBIOrders).build();
    }

    private List<MeasureCondition> parseMeasureConditions(List<MeasureCondition> measureConditions, Map<HyperSummary, HyperSummary> summaryMap) {
        return measureConditions.stream().map(measureCondition -> {
            // A new translator is made for each condition and given summaryMap; only the
            // translated condition is kept, wrapped in a new BaseMeasureCondition.
            return new BaseMeasureCondition(new HyperSummaryTranslateConditionParse(summaryMap).parse(measureCondition.getCondition()));
        }).collect(Collectors.toList());
    }

    private List<DimensionCondition> parseDimensionConditions(List<DimensionCondition> dimensionConditions, Map<HyperSummary, HyperSummary> summaryMap) {
        return dimensionConditions.stream().map(dimensionCondition -> {
            // Same as the measure case, except that the original dimension list is carried into
            // the new BaseDimensionCondition.
            return new BaseDimensionCondition(dimensionCondition.getDimensions(), new HyperSummaryTranslateConditionParse(summaryMap).parse(dimensionCondition.getCondition()));
        }).collect(Collectors.toList());
    }

    private HyperCriteria summaryExpand(HyperCriteria criteria) {
        List<HyperSummary> summaries = criteria.getSummaries();
        List<HyperSummary> newSummaries = new ArrayList<>();
        Map<HyperSummary, List<HyperSummary>> expandSummaryMap = new HashMap<>();

        summaries.forEach(biTarget -> {
            List<HyperSummary> accept = biTarget.accept(new HyperHyperSummaryExpandVisitor());
            // Expansions already added by an earlier summary are dropped (compared by equals), so
            // the list keeps first-appearance order with no duplicates; e.g. expansions [A, X] and
            // [X, B] give [A, X, B].
            List<HyperSummary> collect = accept.stream().filter(target -> !newSummaries.contains(target)).collect(Collectors.toList());
            newSummaries.addAll(collect);
            expandSummaryMap.put(biTarget, collect);
        });

        return new HyperCriteriaBuilder(criteria).setSummaries(newSummaries).build();
    }

    private List<HyperOrder> parseHyperOrders(List<HyperOrder> hyperOrders, Map<HyperSummary, HyperSummary> summaryMap) {
        // Each order is translated by a visitor given the same summaryMap, and the result keeps
        // the input order.
        return hyperOrders.stream().map(biOrder -> biOrder.accept(new HyperSummaryTranslateOrderVisitor(summaryMap))).collect(Collectors.toList());
    }

    /**
     * realIndex[i] is the position of the ith original summary's parsed form in resultCriteria's
     * summaries. Example: originals [S, T] parsed to [A, B] with result list [A, X, B] give [0,
     * 2]. A parsed form missing from the result raises NoFieldFoundException carrying the
     * original's name.
     */
    public int[] create(HyperCriteria resultCriteria) {
        int[] realIndex = new int[originCriteria.getSummaries().size()];
        List<HyperSummary> originSummaries = originCriteria.getSummaries();
        List<HyperSummary> collect = resultCriteria.getSummaries();
        for (int i = 0; i < realIndex.length; i++) {
            HyperSummary o = summaryMap.get(originSummaries.get(i));
            if (!collect.contains(o)) {
                throw new NoFieldFoundException(originSummaries.get(i).getName());
            }
            realIndex[i] = collect.indexOf(o);
        }
        return realIndex;
    }


    /**
     * A non-static inner class, so each instance holds a reference to its parser; it pairs the
     * rewritten criteria with the index array from create.
     */
    public class ParseResult {
        int[] index;
        HyperCriteria criteria;

        public ParseResult(HyperCriteria criteria, int[] index) {
            this.criteria = criteria;
            this.index = index;
        }

        public HyperCriteria getParseCriteria() {
            return criteria;
        }

        public int[] getIndex() {
            return index;
        }
    }


}
