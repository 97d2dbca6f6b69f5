/*
 * Builds a PageContext step by step: each adapt method returns an adapter for chaining, the target
 * step receives its memory restriction through a supplier, and create produces the context.
 */
package com.solberix.booster.context;

import com.solberix.spider.restriction.SummaryMemoryRestriction;

import java.util.function.Supplier;

public interface PageContextAdapter {

    PageContextAdapter adaptDimension();

    PageContextAdapter adaptDimensionScope();

    PageContextAdapter adaptTarget(Supplier<SummaryMemoryRestriction> summaryMemoryRestrictionSupplier);

    PageContextAdapter adaptFilter();

    PageContextAdapter adaptExpander();

    PageContextAdapter adaptPageLimit();

    PageContext create();
}
