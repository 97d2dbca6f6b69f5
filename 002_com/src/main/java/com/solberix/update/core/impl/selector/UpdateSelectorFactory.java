/*
 * Builds fixed selector chains. Each outer selector first asks its inner one, so
 * DefaultTableSelector always runs first and the outermost filter runs last.
 */
package com.solberix.update.core.impl.selector;

import java.util.List;

public class UpdateSelectorFactory {
    /**
     * Same chain as the global one, except that UpdateTypeSelector skips the package-batch check.
     */
    public static Selector getPackageUpdateSelector(List<String> tableIds) {
        return new NoExcelUpdateSelector(
                new NoAnalysisUpdateSelector(
                        new UpdateTypeSelector(
                                new DefaultTableSelector(tableIds), true)));

    }

    /**
     * The single-argument UpdateTypeSelector leaves ignorePackageUpdateType false, so a table must
     * also be in a package batch update.
     */
    public static Selector getGlobalUpdateSelector(List<String> tableIds) {
        return new NoExcelUpdateSelector(
                new NoAnalysisUpdateSelector(
                        new UpdateTypeSelector(
                                new DefaultTableSelector(tableIds))));
    }

    /**
     * Keeps tables that exist and are extracted, then drops analysis tables whose valid status is
     * not valid.
     */
    public static Selector getCheckUpdateSelector(List<String> tableIds) {
        return new TableValidStatusSelector(
                new AnalysisTableExtractedSelector(new DefaultTableSelector(tableIds))
        );
    }

}
