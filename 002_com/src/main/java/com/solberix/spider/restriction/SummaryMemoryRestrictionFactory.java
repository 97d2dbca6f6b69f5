/*
 * Hands out SummaryMemoryRestriction instances through two replaceable static providers, one for
 * the default kind and one for the fast kind. Each create call applies the current provider to the
 * isSingleMap flag, and the no-argument forms pass false. The register methods swap the provider
 * for every later call in the process.
 */
package com.solberix.spider.restriction;

import java.util.function.Function;

public class SummaryMemoryRestrictionFactory {

    private static Function<Boolean, SummaryMemoryRestriction> defaultMemoryRestrictionProvider = DefaultSummaryMemoryRestriction::new;

    private static Function<Boolean, SummaryMemoryRestriction> fastMemoryRestrictionProvider = FastMemoryRestriction::new;

    public static SummaryMemoryRestriction createDefault(boolean isSingleMap) {
        return defaultMemoryRestrictionProvider.apply(isSingleMap);
    }

    public static SummaryMemoryRestriction createDefault() {
        return createDefault(false);
    }

    public static SummaryMemoryRestriction createFast(boolean isSingleMap) {
        return fastMemoryRestrictionProvider.apply(isSingleMap);
    }

    public static SummaryMemoryRestriction createFast() {
        return createFast(false);
    }

    /**
     * A null provider is accepted here and makes the next createDefault call fail with
     * NullPointerException.
     */
    public static void registerDefaultProvider(Function<Boolean, SummaryMemoryRestriction> defaultMemoryRestrictionProvider){
        SummaryMemoryRestrictionFactory.defaultMemoryRestrictionProvider = defaultMemoryRestrictionProvider;
    }

    /**
     * Same as registerDefaultProvider, but for createFast.
     */
    public static void registerFastProvider(Function<Boolean, SummaryMemoryRestriction> fastMemoryRestrictionProvider){
        SummaryMemoryRestrictionFactory.fastMemoryRestrictionProvider = fastMemoryRestrictionProvider;
    }

}
