/*
 * Base for couples whose date groups are fixed by a subclass. Subclasses supply the list through
 * initUsedDateGroupList. On first use this class caches that list, a descending-sorted copy and an
 * index array, and uses them to read values from data, fill calendars and pack value lists into
 * DateCoupleValue. Matching is delegated to the DateGroupMatchStrategy over getAllDateGroupList,
 * which subclasses may widen.
 */
package com.solberix.spider.impl.bi.group.date.couple;

import com.solberix.spider.impl.bi.group.date.couple.strategy.DateGroupMatchStrategy;
import com.solberix.spider.impl.bi.group.date.couple.value.DateCoupleValue;
import com.solberix.spider.impl.bi.group.date.couple.value.DateCoupleValueUtils;
import com.solberix.spider.impl.bi.group.date.couple.value.DateGroupSummaryData;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroupUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class NoConflictDateCouple implements DateCouple {
    /**
     * Cached result of initUsedDateGroupList, whose order defines value order.
     */
    private List<SummaryDateGroup> dateGroupList;
    /**
     * Cached copy used only to fill calendars.
     */
    private List<SummaryDateGroup> sortedDateGroupList;
    /**
     * Cached index shared by every DateCoupleValue this couple builds.
     */
    private int[] dateGroupIndex;
    private DateGroupMatchStrategy matchStrategy;

    public NoConflictDateCouple(DateGroupMatchStrategy matchStrategy) {
        this.matchStrategy = matchStrategy;
    }


    private int[] createDateGroupIndex(List<SummaryDateGroup> dateGroupList) {
        return DateCoupleValueUtils.createDateSummaryIndex(dateGroupList);
    }

    @Override
    public DateCoupleValue buildValue(DateGroupSummaryData data) {
        List<Integer> valueList = new ArrayList<>();
        // Values follow getDateGroupList order, so position i matches entry i of the index.
        getDateGroupList().forEach(dataGroup -> valueList.add(data.getDateGroupValue(dataGroup)));
        return new DateCoupleValue(getDateGroupIndex(), valueList.stream().mapToInt(Integer::intValue).toArray());
    }

    @Override
    public Calendar buildCalendar(DateGroupSummaryData data) {
        Calendar calendar = SummaryDateGroupUtils.getEmptyCalendar();
        // Groups are set in the order sortSummaryDateGroupListDesc gives, not in the used-list
        // order.
        getSortedDateGroupList()
                .forEach(dataGroup -> dataGroup.setDateGroupValue(calendar, data.getDateGroupValue(dataGroup)));
        return calendar;
    }

    /**
     * The caller must pass one value per used group in initUsedDateGroupList order. Lengths are
     * not checked here.
     */
    public DateCoupleValue createDateCoupleValue(List<Integer> valueList) {
        return new DateCoupleValue(getDateGroupIndex(), valueList.stream().mapToInt(Integer::intValue).toArray());
    }

    @Override
    public boolean accept(Set<SummaryDateGroup> dateGroupTypeSet) {
        // Copying into a HashSet drops duplicates and order before the strategy compares sets.
        return matchStrategy.matchDateGroup(new HashSet<>(getAllDateGroupList()), dateGroupTypeSet);
    }

    private List<SummaryDateGroup> getSortedDateGroupList() {
        // Built on first call and then reused, so the subclass list must not change afterwards or
        // the cache goes stale.
        if (sortedDateGroupList == null) {
            sortedDateGroupList = SummaryDateGroupUtils.sortSummaryDateGroupListDesc(getDateGroupList());
        }
        return sortedDateGroupList;
    }

    private List<SummaryDateGroup> getDateGroupList() {
        if (dateGroupList == null) {
            // Lazy rather than in the constructor, because subclass fields are assigned only after
            // super returns and would still be null there.
            dateGroupList = initUsedDateGroupList();
        }
        return dateGroupList;
    }

    private int[] getDateGroupIndex() {
        if (dateGroupIndex == null) {
            dateGroupIndex = createDateGroupIndex(getDateGroupList());
        }
        return dateGroupIndex;
    }

    /**
     * Must return the used groups in the order that value lists will follow.
     */
    protected abstract List<SummaryDateGroup> initUsedDateGroupList();

    /**
     * Feeds accept only, and by default holds the same groups as the used list.
     */
    protected List<SummaryDateGroup> getAllDateGroupList() {
        return getDateGroupList();
    }


    @Override
    public boolean equals(Object object) {
        // Calling the getters fills all three caches on both objects before comparing.
        return object instanceof NoConflictDateCouple
                && AssistUtils.equals(getDateGroupList(), ((NoConflictDateCouple) object).getDateGroupList())
                && AssistUtils.equals(getSortedDateGroupList(), ((NoConflictDateCouple) object).getSortedDateGroupList())
                && Arrays.equals(getDateGroupIndex(), ((NoConflictDateCouple) object).getDateGroupIndex())
                && AssistUtils.equals(matchStrategy, ((NoConflictDateCouple) object).matchStrategy);
    }

    @Override
    public int hashCode() {
        int result = AssistUtils.hashCode(new Object[]{getDateGroupList(), getSortedDateGroupList(), matchStrategy});
        // The index is hashed separately with Arrays.hashCode so equal arrays give equal hashes,
        // in line with Arrays.equals in equals.
        result = 31 * result + Arrays.hashCode(getDateGroupIndex());
        return result;
    }
}
