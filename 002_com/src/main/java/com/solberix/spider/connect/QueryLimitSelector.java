/*
 * Shrinks an executable for a plain limited query by keeping only as many sections as the limit
 * needs. test decides whether the criteria qualify, and apply then sorts the sections by their
 * available row count, smallest first. It takes whole sections until their total reaches the
 * limit.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.base.tuple.Pair;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.utils.VisitorUtils;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.solberix.utils.BaseCriteriaUtils;
import com.solberix.utils.EmptyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class QueryLimitSelector implements BiFunction<Executable, Limit, Executable>, Predicate<BaseCriteria> {
    @Override
    public Executable apply(Executable executable, Limit limit) {
        List<Pair<? extends ColumnRandomReadable, Long>> list =
                sortExecutablesByRow(executable);
        List<ColumnRandomReadable> result = new ArrayList<>();
        // With a limit of 0 the loop stops at once and the result holds no sections.
        long limitRowSize = limit.getLimit();
        long rowSize = 0;
        // Sections are taken whole, so the total may overshoot; e.g. limit 100 and counts 30, 50,
        // 80 keep all three (30, 80, then 160).
        for (Pair<? extends ColumnRandomReadable, Long> pair : list) {
            if (rowSize>=limitRowSize) {
                break;
            }
            rowSize += pair.getSecond();
            result.add(pair.getFirst());
        }
        return new SectionsExecutable(result);
    }


    protected List<Pair<? extends ColumnRandomReadable, Long>> sortExecutablesByRow(Executable executable) {
        // Row counts are read once per section here by opening its mark service, so sorting does
        // not reopen it.
        return executable.stream()
                .map(readable-> new Pair<>(readable,getAvailableRowCount(readable)))
                .sorted(Comparator.comparingLong(Pair::getSecond))
                .collect(Collectors.toList());
    }

    @Override
    public boolean test(BaseCriteria baseCriteria) {
        // Conditions are cleaned first, so conditions that remove nothing do not stop the
        // trimming.
        baseCriteria = BaseCriteriaUtils.removeNoneffectiveConditions(baseCriteria);

        return baseCriteria.getProjections().stream().noneMatch(VisitorUtils::isAggregate)
                && EmptyUtils.isEmpty(baseCriteria.getConditions())
                && EmptyUtils.isEmpty(baseCriteria.getHavingConditions())
                && EmptyUtils.isEmpty(baseCriteria.getGroups())
                && EmptyUtils.isEmpty(baseCriteria.getOrders())
                && baseCriteria.getLimit() != null
                && baseCriteria.getCustomGroupInfo() == null;
    }

    private long getAvailableRowCount(ColumnRandomReadable readable) {
        // The mark service is closed by try-with-resources even when counting fails; an
        // IOException is rethrown as the engine's converted exception.
        try (MarkReadService service = readable.getMark()) {
            return service.getGVI().count();
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }
}
