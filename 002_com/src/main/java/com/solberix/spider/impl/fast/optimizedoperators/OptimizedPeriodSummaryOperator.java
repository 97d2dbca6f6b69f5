/*
 * Period comparison operator for the in-memory engine. init fetches the grouped input frame.
 * doOperate resolves the frame positions of the depend summary columns and builds one date-couple
 * summary over those columns. It then wraps the frame in a MultiPeriodSolidifyingDataFrame of the
 * matching kind: value, rate or increment. The date couple is chosen by a creator that captures
 * the info's primary date group and whether the type is a last-year type. Last-year types pair
 * each period with the same period one year back, and this-year types pair it with the preceding
 * period.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.constant.SummaryDateGroupType;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.etl.meta.periodvalue.PeriodType;
import com.solberix.spider.impl.bi.group.date.container.MomDateCoupleContainer;
import com.solberix.spider.impl.bi.group.date.container.YoyDateCoupleContainer;
import com.solberix.spider.impl.bi.group.date.couple.DateCoupleCreator;
import com.solberix.spider.impl.bi.group.date.dimension.ProjectionDateGroupParser;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroupFactory;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroupUtils;
import com.solberix.spider.impl.bi.group.date.summary.DataModelRowMultiSummaryIterator;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleMultiSummaryImpl;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummary;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryKeyBuilder;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryKeyBuilderFactory;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryUtils;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.period.MultiPeriodSolidifyingDataFrame;
import com.solberix.spider.impl.fast.info.MemPeriodInfo;
import com.solberix.spider.impl.utils.SimpleKeyCompressor;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Period comparison (year-on-year or period-on-period) over a grouped frame. The input holds the
 * group columns first, in the order of the info's projection list, then the summaries; the summary
 * columns named by the info are replaced by their period value, rate or increment.
 */
public class OptimizedPeriodSummaryOperator extends AbstractOptimizedMemOperator {
    private MemPeriodInfo periodInfo;
    private DataFrame dataFrame;

    public OptimizedPeriodSummaryOperator(MemPeriodInfo periodInfo, Supplier<DataFrame> supplier) {
        super(supplier);
        this.periodInfo = periodInfo;
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        return null;
    }

    @Override
    protected void init() {
        // The supplier is read once; every later step uses this frame.
        dataFrame = supplier.get();
    }

    @Override
    protected DataFrame doOperate() {
        // Columns are resolved before the summary is built, so a missing depend column fails
        // before any rows are read.
        int[] summaryCols = getSummaryColumns();
        DateCoupleSummary<double[]> dateCoupleSummary = buildDateCoupleSummary(summaryCols);
        switch (periodInfo.getPeriodType()) {
            // Each THIS_YEAR and LAST_YEAR pair shares one frame factory; the two differ only in
            // the date couples built by createDateCoupleCreator.
            case THIS_YEAR_RATE:
            case LAST_YEAR_RATE:
                return MultiPeriodSolidifyingDataFrame.createRate(dataFrame, summaryCols, dateCoupleSummary);
            case THIS_YEAR_INCREMENT:
            case LAST_YEAR_INCREMENT:
                return MultiPeriodSolidifyingDataFrame.createIncrement(dataFrame, summaryCols, dateCoupleSummary);
            case THIS_YEAR_VALUE:
            case LAST_YEAR_VALUE:
                return MultiPeriodSolidifyingDataFrame.createValue(dataFrame, summaryCols, dateCoupleSummary);
            default:
                // Any other period type is rejected, after the summary has already been built.
                throw new DSUnsupportedException("not supported period type " + periodInfo.getPeriodType());
        }
    }

    /**
     * Frame column of each depend column name; a name missing from the frame is an error.
     */
    private int[] getSummaryColumns() {
        Schema schema = dataFrame.getSchema();
        List<String> dependColumns = periodInfo.getDependColumnName();
        // summaryCols follows the order of the depend column names, so position i of each
        // summary's double array belongs to the i-th depend column.
        int[] summaryCols = new int[dependColumns.size()];
        for (int i = 0; i < summaryCols.length; i++) {
            summaryCols[i] = schema.index(dependColumns.get(i));
            // Schema.index gives a negative value for an unknown name, which is turned into an
            // exception with that name instead of a bad column index.
            if (summaryCols[i] < 0) {
                throw new DSUnsupportedException("period summary column not found: " + dependColumns.get(i));
            }
        }
        return summaryCols;
    }

    private DateCoupleSummary<double[]> buildDateCoupleSummary(int[] summaryCols) {
        // Dimension i of the projection list is frame column i, so the list itself serves as the
        // index list of the key builder. A null builder (no usable date group) gives an empty
        // summary.
        List<Projection> dimensions = periodInfo.getProjectionList();
        DateCoupleSummaryKeyBuilder keyBuilder = DateCoupleSummaryKeyBuilderFactory.create(
                dimensions, new ProjectionDateGroupParser(createDateCoupleCreator()));
        // One double per summary column; the iterator reads those columns row by row, and the key
        // compressor is capped at the default date-couple group limit.
        return DateCoupleMultiSummaryImpl.create(summaryCols.length,
                new DataModelRowMultiSummaryIterator(dataFrame, summaryCols),
                keyBuilder,
                SimpleKeyCompressor.createWithLimit(DateCoupleSummaryUtils.getDefaultDateCoupleGroupLimit()));
    }

    /**
     * Last-year types compare with the same period of the year before; this-year types with the
     * period just before. The primary group is the info's time level, or the finest date group
     * present when no level is given.
     */
    private DateCoupleCreator createDateCoupleCreator() {
        // Both values are read once, when the creator is made, and captured as finals; the lambda
        // does not consult periodInfo again.
        final SummaryDateGroupType primaryType = periodInfo.getPrimaryDateGroup();
        final boolean lastYear = isLastYear(periodInfo.getPeriodType());
        return (Set<SummaryDateGroup> dateGroupSet) -> {
            // Runs for each set of date groups the parser finds. For example, with no time level
            // given and month and day groups present, the finest group, day, becomes primary.
            SummaryDateGroup primaryDateGroup = primaryType == null
                    ? SummaryDateGroupUtils.getMinimumSummaryGroup(dateGroupSet)
                    : SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(primaryType);
            // Yoy container for last-year types, Mom container for this-year types.
            return lastYear
                    ? YoyDateCoupleContainer.INSTANCE.matchDateCouple(primaryDateGroup, dateGroupSet)
                    : MomDateCoupleContainer.INSTANCE.matchDateCouple(primaryDateGroup, dateGroupSet);
        };
    }

    /**
     * Only the three LAST_YEAR constants count as last-year; every other type, including
     * unsupported ones, is treated as this-year when building couples.
     */
    private static boolean isLastYear(PeriodType periodType) {
        return periodType == PeriodType.LAST_YEAR_VALUE
                || periodType == PeriodType.LAST_YEAR_RATE
                || periodType == PeriodType.LAST_YEAR_INCREMENT;
    }
}
