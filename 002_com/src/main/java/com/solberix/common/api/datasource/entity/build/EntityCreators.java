/*
 * Keeps the process-wide table and complex entity creators, filled with default implementations in
 * a static block, and hands out creators built on top of them. The register methods replace these
 * static defaults for all later callers.
 */
package com.solberix.common.api.datasource.entity.build;

import com.solberix.burger.impl.entity.SpiderTableEntityCreator;
import com.solberix.common.impl.datasource.entity.build.DefaultTableEntityCreator;
import com.solberix.common.impl.datasource.entity.build.SpiderComplexEntityCreator;
import com.solberix.spider.conf.helper.EntryInfoExtractedInterceptor;

public class EntityCreators {
    private static TableEntityCreator tableEntityCreator;
    private static ComplexEntityCreator complexEntityCreator;

    static {
        tableEntityCreator = new SpiderTableEntityCreator();
        complexEntityCreator = new SpiderComplexEntityCreator();
    }

    public static TableEntityCreator singleCreator() {
        // Makes a new wrapper on each call, with false and a predicate that rejects every entry.
        return new DefaultTableEntityCreator(false, entryInfo -> false, tableEntityCreator);
    }

    public static TableEntityCreator extractDataSingleCreator() {
        // Uses true and a predicate that asks the extraction interceptor whether the entry needs
        // extracting.
        return new DefaultTableEntityCreator(true, EntryInfoExtractedInterceptor::isNeedExtracted, tableEntityCreator);
    }

    public static ComplexEntityCreator complexCreator() {
        // Returns one shared instance rather than a new one per call.
        return complexEntityCreator;
    }

    public static void registerTableEntityCreator(TableEntityCreator tableEntityCreator) {
        // Only wrappers created after this call use the new creator; wrappers made earlier keep
        // the reference they were given.
        EntityCreators.tableEntityCreator = tableEntityCreator;
    }

    public static void registerComplexEntityCreator(ComplexEntityCreator complexEntityCreator) {
        EntityCreators.complexEntityCreator = complexEntityCreator;
    }
}
