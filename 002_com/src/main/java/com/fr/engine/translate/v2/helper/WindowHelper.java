/*
 * Translates a window projection into a jOOQ window expression. parseWindowProjection converts the
 * partition and order projections into Fields through the supplied visitor and obtains the
 * function step from getWindowOverStep. It then chains over(), partitionBy and orderBy, and
 * finally adds the frame through handleFrame; jOOQ's step types allow only this order. Unknown
 * aggregate kinds, sort types or frame types raise UnsupportedOperationException.
 */
package com.fr.engine.translate.v2.helper;

import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.window.frame.CurrentRowFrameSection;
import com.solberix.impl.criterion.projection.window.frame.Frame;
import com.solberix.impl.criterion.projection.window.frame.FrameSectionVisitor;
import com.solberix.impl.criterion.projection.window.frame.OffsetFrameSection;
import com.solberix.impl.criterion.projection.window.frame.UnboundedFrameSection;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.solberix.impl.criterion.projection.window.function.WindowFunctionVisitor;
import com.solberix.impl.criterion.projection.window.function.aggregate.AggregateBasicFunction;
import com.solberix.impl.criterion.projection.window.function.fetch.FetchValueFunction;
import com.solberix.impl.criterion.projection.window.function.fetch.FetchValueFunctionVisitor;
import com.solberix.impl.criterion.projection.window.function.fetch.FirstValue;
import com.solberix.impl.criterion.projection.window.function.fetch.LastValue;
import com.solberix.impl.criterion.projection.window.function.rank.DenseRank;
import com.solberix.impl.criterion.projection.window.function.rank.PercentRank;
import com.solberix.impl.criterion.projection.window.function.rank.Rank;
import com.solberix.impl.criterion.projection.window.function.rank.RankFunction;
import com.solberix.impl.criterion.projection.window.function.rank.RankFunctionVisitor;
import com.solberix.impl.criterion.projection.window.function.rank.RowNumber;
import com.solberix.utils.CollectionUtils;
import com.fr.engine.criterion.visitor.ExtendJooqProjectionVisitor;

import java.util.List;
import java.util.stream.Collectors;

import org.jooq.AggregateFunction;
import org.jooq.Field;
import org.jooq.SortField;
import org.jooq.WindowFinalStep;
import org.jooq.WindowIgnoreNullsStep;
import org.jooq.WindowOverStep;
import org.jooq.WindowPartitionByStep;
import org.jooq.WindowRowsAndStep;
import org.jooq.WindowRowsStep;
import org.jooq.impl.DSL;

public class WindowHelper {
    /**
     * Missing or empty partition and order lists become zero-length arrays rather than null, so
     * the partitionBy and orderBy calls below always receive an array.
     */
    public static Field parseWindowProjection(WindowProjection windowProjection, final ExtendJooqProjectionVisitor visitor) {
        WindowFunction windowFunction = windowProjection.getFunction();
        Field[] partitionBys;
        if (CollectionUtils.isNotEmpty(windowProjection.getPartitionBy())) {
            // Each partition projection is translated by the visitor in list order, and the array
            // keeps that order.
            List<Field> partitionByList = windowProjection.getPartitionBy().stream().map(partition -> partition.accept(visitor)).collect(Collectors.toList());
            partitionBys = new Field[partitionByList.size()];
            partitionBys = partitionByList.toArray(partitionBys);
        } else {
            partitionBys = new Field[0];
        }

        SortField[] orderBys;
        if (CollectionUtils.isNotEmpty(windowProjection.getOrderBy())) {
            List<SortField> orderByList =
                    windowProjection.getOrderBy().stream().map(order -> {
                        Field f = order.getProjection().accept(visitor);
                        // Ascending keys put NULLs first and descending keys put them last, so
                        // NULLs sort as the lowest value in both directions instead of following
                        // each database's default.
                        switch (order.getType()) {
                            case ASC:
                                return f.asc().nullsFirst();
                            case DESC:
                                return f.desc().nullsLast();
                            default:
                                // An order type other than ASC or DESC aborts translation of the
                                // whole projection.
                                throw new UnsupportedOperationException();
                        }
                    }).collect(Collectors.toList());
            orderBys = new SortField[orderByList.size()];
            orderBys = orderByList.toArray(orderBys);
        } else {
            orderBys = new SortField[0];
        }

        // The function step comes first because over() is available only on it. Partitioning and
        // ordering attach to the OVER clause before the frame, and the frame needs the
        // WindowRowsStep returned by orderBy.
        WindowOverStep overStep = getWindowOverStep(visitor, windowFunction);
        WindowPartitionByStep over = overStep.over();
        WindowRowsStep windowRowsStep = over.partitionBy(partitionBys).orderBy(orderBys);
        Frame frame = windowProjection.getFrame();
        return handleFrame(windowRowsStep, frame);
    }

    /**
     * Maps each function kind to the jOOQ function that will carry the OVER clause. Aggregates
     * first translate their argument with the visitor, rank functions take no argument, and fetch
     * functions wrap their translated argument.
     */
    private static WindowOverStep getWindowOverStep(final ExtendJooqProjectionVisitor visitor, WindowFunction windowFunction) {
        return windowFunction.accept(new WindowFunctionVisitor<WindowOverStep>() {
            @Override
            public WindowOverStep visit(AggregateBasicFunction projections) {
                Field field = projections.getProjection().accept(visitor);
                AggregateFunction f;
                // VARIANCE and STANDARD_DEVIATION use the population forms. SUM_SQUARE sums the
                // squared values; for example, inputs 1, 2 and 3 give 1 + 4 + 9 = 14.
                switch (projections.getFunction()) {
                    case MAX:
                        f = DSL.max(field);
                        break;
                    case AVG:
                        f = DSL.avg(field);
                        break;
                    case MIN:
                        f = DSL.min(field);
                        break;
                    case SUM:
                        f = DSL.sum(field);
                        break;
                    case MEDIAN:
                        f = DSL.median(field);
                        break;
                    case COUNT:
                        f = DSL.count(field);
                        break;
                    case VARIANCE:
                        f = DSL.varPop(field);
                        break;
                    case STANDARD_DEVIATION:
                        f = DSL.stddevPop(field);
                        break;
                    case SUM_SQUARE:
                        f = DSL.sum(DSL.power(field, 2));
                        break;
                    case DISTINCT_COUNT:
                        f = DSL.countDistinct(field);
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                // Every aggregate branch goes through this cast so that all of them share the same
                // over() chain. If the jOOQ aggregate object did not also implement
                // WindowOverStep, the cast would throw ClassCastException.
                return (WindowOverStep) f;
            }

            @Override
            public WindowOverStep visit(RankFunction function) {
                // Ranking functions depend only on the window's ordering, so none of them reads a
                // projection.
                return function.accept(new RankFunctionVisitor<WindowOverStep<Integer>>() {
                    @Override
                    public WindowOverStep visit(Rank function) {
                        return DSL.rank();
                    }

                    @Override
                    public WindowOverStep visit(RowNumber function) {
                        return DSL.rowNumber();
                    }

                    @Override
                    public WindowOverStep visit(DenseRank function) {
                        return DSL.denseRank();
                    }

                    @Override
                    public WindowOverStep visit(PercentRank function) {
                        return DSL.percentRank();
                    }
                });
            }

            @Override
            public WindowOverStep visit(FetchValueFunction function) {
                // The argument is translated once, before dispatch, and both the FIRST_VALUE and
                // LAST_VALUE branches capture it.
                final Field field = function.getProjection().accept(visitor);
                return function.accept(new FetchValueFunctionVisitor<WindowIgnoreNullsStep>() {
                    @Override
                    public WindowIgnoreNullsStep visit(FirstValue function) {
                        return DSL.firstValue(field);
                    }

                    @Override
                    public WindowIgnoreNullsStep visit(LastValue function) {
                        return DSL.lastValue(field);
                    }
                });
            }
        });
    }

    /**
     * With no frame, the window ends at orderBy and the database's default frame applies.
     * Otherwise the preceding section fixes both the frame unit and the start bound, and the
     * following section adds the end bound. For example, a ROW frame with offset 2 preceding and
     * current row following yields ROWS BETWEEN 2 PRECEDING AND CURRENT ROW.
     */
    public static Field handleFrame(final WindowRowsStep windowRowsStep, final Frame frame) {
        if (frame == null) {
            return windowRowsStep;
        }
        final WindowRowsAndStep rowsAndStep = frame.preceding().accept(new FrameSectionVisitor<WindowRowsAndStep>() {
            @Override
            public WindowRowsAndStep visit(UnboundedFrameSection section) {
                // ROW selects a frame counted in physical rows, and RANGE selects one based on the
                // ordering values; any other type throws.
                switch (frame.type()) {
                    case ROW:
                        return windowRowsStep.rowsBetweenUnboundedPreceding();
                    case RANGE:
                        return windowRowsStep.rangeBetweenUnboundedPreceding();
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @Override
            public WindowRowsAndStep visit(CurrentRowFrameSection section) {
                switch (frame.type()) {
                    case ROW:
                        return windowRowsStep.rowsBetweenCurrentRow();
                    case RANGE:
                        return windowRowsStep.rangeBetweenCurrentRow();
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @Override
            public WindowRowsAndStep visit(OffsetFrameSection section) {
                switch (frame.type()) {
                    case ROW:
                        // The offset counts back from the current row; for example, 3 with ROW
                        // means the three rows before it.
                        return windowRowsStep.rowsBetweenPreceding(section.getNum());
                    case RANGE:
                        return windowRowsStep.rangeBetweenPreceding(section.getNum());
                    default:
                        throw new UnsupportedOperationException();
                }
            }
        });
        // The end bound reuses the unit chosen for the start, so this visitor does not consult
        // frame.type().
        return frame.following().accept(new FrameSectionVisitor<WindowFinalStep>() {
            @Override
            public WindowFinalStep visit(UnboundedFrameSection section) {
                return rowsAndStep.andUnboundedFollowing();
            }

            @Override
            public WindowFinalStep visit(CurrentRowFrameSection section) {
                return rowsAndStep.andCurrentRow();
            }

            @Override
            public WindowFinalStep visit(OffsetFrameSection section) {
                // For a ROW frame, an offset of 1 ends the frame at the row after the current one.
                return rowsAndStep.andFollowing(section.getNum());
            }
        });
    }
}
