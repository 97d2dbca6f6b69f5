/*
 * Builds a DateCoupleSummaryKeyBuilder from a list of dimensions. The DateGroupParser groups the
 * existing dimensions by summary date group and turns the set of groups into a DateCouple. Each
 * date group is then mapped to the position, in the full dimension list, of its simplest
 * dimension. Every existing dimension that no date group claims is kept as an index into that same
 * full list. A null DateCouple, or any exception on the way, gives a null result.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.spider.impl.bi.group.date.couple.DateCouple;
import com.solberix.spider.impl.bi.group.date.dimension.DateGroupParser;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DateCoupleSummaryKeyBuilderFactory {
    /**
     * Keeps the order of existingDimensionList; indexOf returns the first matching position, or -1
     * when the dimension is absent from allDimensionList. For example, all [a, b, c], existing [a,
     * c] and used {a} gives [2].
     */
    private static <Dimension> List<Integer> initOtherDimensionIndexList(List<Dimension> allDimensionList, List<Dimension> existDimensionList, Set<Dimension> usedDimensionSet) {
        return existDimensionList.stream().filter(biDimension -> !usedDimensionSet.contains(biDimension)).map(allDimensionList::indexOf).collect(Collectors.toList());
    }

    /**
     * Union of the dimensions in every date group, so a dimension in several groups is counted
     * once.
     */
    private static <Dimension> Set<Dimension> getUsedDimensionSet(Collection<List<Dimension>> collection) {
        Set<Dimension> usedDimensionSet = new HashSet<>();
        for (List<Dimension> biDimensionList : collection) {
            CollectionUtils.putAllIfNotNull(usedDimensionSet, biDimensionList);
        }
        return usedDimensionSet;
    }

    /**
     * Uses the same dimensions as both the full and the existing list, each passed as its own new
     * ArrayList copy of the caller's list.
     */
    public static <Dimension> DateCoupleSummaryKeyBuilder create(List<Dimension> dimensionList, DateGroupParser<Dimension> dateGroupParseHelper) {
        return create(new ArrayList<>(dimensionList), new ArrayList<>(dimensionList), dateGroupParseHelper);
    }

    public static <Dimension> DateCoupleSummaryKeyBuilder create(List<Dimension> allDimensionList, List<Dimension> existDimensionList, DateGroupParser<Dimension> dateGroupParseHelper) {
        try {
            Map<SummaryDateGroup, List<Dimension>> dateGroupMap = dateGroupParseHelper.buildDateGroupMap(existDimensionList);
            DateCouple dateCouple = dateGroupParseHelper.create(dateGroupMap.keySet());
            // The parser returns no couple for these date groups, so no key builder can be made.
            if (dateCouple == null) {
                return null;
            }
            Map<SummaryDateGroup, Integer> dateGroupIndexMap = initDateGroupIndexMap(allDimensionList, dateGroupMap, dateGroupParseHelper);
            // Dimensions already covered by a date group are left out here, so each one is indexed
            // either as a date group or as another dimension.
            List<Integer> otherDimensionIndexList = initOtherDimensionIndexList(allDimensionList, existDimensionList, getUsedDimensionSet(dateGroupMap.values()));
            return new DateCoupleSummaryKeyBuilder(dateCouple, dateGroupIndexMap, otherDimensionIndexList);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage());
            return null;
        }
    }


    /**
     * A null group map gives an empty index map. A simplest dimension that is not in
     * biDimensionList is stored with index -1.
     */
    private static <Dimension> Map<SummaryDateGroup, Integer> initDateGroupIndexMap(List<Dimension> biDimensionList, Map<SummaryDateGroup, List<Dimension>> dateGroupMap, DateGroupParser<Dimension> dateGroupParseHelper) {
        if (dateGroupMap == null) {
            return new HashMap<>();
        }
        Map<SummaryDateGroup, Integer> dateGroupIndexMap = new HashMap<>();
        for (Map.Entry<SummaryDateGroup, List<Dimension>> entry : dateGroupMap.entrySet()) {
            List<Dimension> dimensions = entry.getValue();
            Dimension dimension = dateGroupParseHelper.getSimplestDimension(dimensions);
            dateGroupIndexMap.put(entry.getKey(), biDimensionList.indexOf(dimension));
        }
        return dateGroupIndexMap;
    }
}
