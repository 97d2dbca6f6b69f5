/*
 * Translates one field condition on a column without a value dictionary into a SpiderFilterBuilder
 * that tests raw column values read through the given ColReadService. Each positive test (null,
 * in, equals, greater, less, begins, ends, contains) has its own Seq builder. Negated and
 * inclusive variants are made by wrapping one of those in OppositeFilterBuilder, and ranges by an
 * OrFilterBuilder, so they need no builders of their own. SpiderFilterCreator applies this visitor
 * and calls build() on the result. Average and top/bottom-N conditions are rejected with an
 * exception.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.criterion.condition.CompareVisitor;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.model.ColReadService;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;

import java.util.Arrays;

/**
 * Keeps no state beyond the column service, which every Seq builder it creates shares.
 */
class SeqVisitor implements FieldConditionVisitor<SpiderFilterBuilder> {
    private ColReadService service;

    SeqVisitor(ColReadService service) {
        this.service = service;
    }

    @Override
    public SpiderFilterBuilder visit(NullCondition condition) {
        return new SeqNullFilterBuilder(service);
    }


    /**
     * Not-null is the negation of the null test rather than a builder of its own.
     */
    @Override
    public SpiderFilterBuilder visit(NotNullCondition condition) {
        return new OppositeFilterBuilder(new SeqNullFilterBuilder(service));
    }

    @Override
    public SpiderFilterBuilder visit(InCondition condition) {
        return new SeqInFilterBuilder(service, condition.getValues());
    }

    @Override
    public SpiderFilterBuilder visit(NotInCondition condition) {
        return new OppositeFilterBuilder(new SeqInFilterBuilder(service, condition.getValues()));
    }

    @Override
    public SpiderFilterBuilder visit(CompareCondition condition) {
        // A second visitor resolves the compare operator. The compared value is read once, when
        // the anonymous visitor is created, before acceptCompare dispatches to one of the methods
        // below.
        return condition.acceptCompare(new CompareVisitor<SpiderFilterBuilder>() {
            Object value = condition.getValue();

            @Override
            public SpiderFilterBuilder visitEquals() {
                return new SeqEqualsFilterBuilder(service, value);
            }

            @Override
            public SpiderFilterBuilder visitNotEquals() {
                return new OppositeFilterBuilder(new SeqEqualsFilterBuilder(service, value));
            }

            @Override
            public SpiderFilterBuilder visitGreater() {
                return new SeqGreatFilterBuilder(service, value);
            }

            // Greater-or-equal is built as "not less than value". Because visitLess uses the same
            // Less builder, an entry equal to value fails the less test and therefore passes here.
            @Override
            public SpiderFilterBuilder visitGreaterOrEqual() {
                return new OppositeFilterBuilder(new SeqLessFilterBuilder(service, value));
            }

            @Override
            public SpiderFilterBuilder visitLess() {
                return new SeqLessFilterBuilder(service, value);
            }

            // Less-or-equal is likewise built as "not greater than value".
            @Override
            public SpiderFilterBuilder visitLessOrEqual() {
                return new OppositeFilterBuilder(new SeqGreatFilterBuilder(service, value));
            }

            @Override
            public SpiderFilterBuilder visitBeginWith() {
                return new SeqBeginFilterBuilder(service, value);
            }

            @Override
            public SpiderFilterBuilder visitEndWith() {
                return new SeqEndFilterBuilder(service, value);
            }

            @Override
            public SpiderFilterBuilder visitContains() {
                return new SeqContainsFilterBuilder(service, value);
            }

            @Override
            public SpiderFilterBuilder visitNotBeginWith() {
                return new OppositeFilterBuilder(new SeqBeginFilterBuilder(service, value));
            }

            @Override
            public SpiderFilterBuilder visitNotEndWith() {
                return new OppositeFilterBuilder(new SeqEndFilterBuilder(service, value));
            }

            @Override
            public SpiderFilterBuilder visitNotContains() {
                return new OppositeFilterBuilder(new SeqContainsFilterBuilder(service, value));
            }
        });
    }

    /**
     * Average comparisons have no sequential form here; the exception message carries the
     * condition text.
     */
    @Override
    public SpiderFilterBuilder visit(CompareAvgCondition compareAvgCondition) {
        throw new UnsupportedOperationException(compareAvgCondition.toString());
    }

    /**
     * Between is the negation of "below min or above max", so both bounds are included. With min 3
     * and max 7, the values 3 and 7 pass; 2 fails the first test and 8 fails the second, and
     * either makes the OR true and the result false.
     */
    @Override
    public SpiderFilterBuilder visit(BetweenCondition condition) {
        return new OppositeFilterBuilder(new OrFilterBuilder(Arrays.asList(new SpiderFilterBuilder[]{
                new SeqLessFilterBuilder(service, condition.getMinValue()),
                new SeqGreatFilterBuilder(service, condition.getMaxValue())})));
    }

    /**
     * Not-between is the same OR without the negation, so it keeps exactly the values that between
     * excludes.
     */
    @Override
    public SpiderFilterBuilder visit(NotBetweenCondition condition) {
        return new OrFilterBuilder(Arrays.asList(new SpiderFilterBuilder[]{
                new SeqLessFilterBuilder(service, condition.getMinValue()),
                new SeqGreatFilterBuilder(service, condition.getMaxValue())}));
    }

    /**
     * True and false need no column reads, so their builders take no service.
     */
    @Override
    public SpiderFilterBuilder visit(TrueCondition trueCondition) {
        return new TrueFilterBuilder();
    }

    @Override
    public SpiderFilterBuilder visit(FalseCondition falseCondition) {
        return new FalseFilterBuilder();
    }

    @Override
    public SpiderFilterBuilder visit(TopBottomNCondition condition) {
        throw new UnsupportedOperationException(condition.toString());
    }
}
