/*
 * A dependency calculator over table ids: entries are found by id, keyed by their id, and their
 * fathers come from the supplied function.
 */
package com.solberix.common.impl.helper.consanguinity;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.Set;
import java.util.function.Function;

/**
 * Dependency calculator keyed by table id.
 */
public class AllFatherTableKeyCalculator extends TableDependencyCalculator {

    public AllFatherTableKeyCalculator(Function<String, EntryInfo> idToEntryInfo, Function<EntryInfo, Set<String>> directFatherIds) {
        super(idToEntryInfo, EntryInfo::getId, directFatherIds);
    }
}
