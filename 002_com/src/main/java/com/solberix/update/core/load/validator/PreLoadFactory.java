/*
 * Singleton that builds a fresh list of pre-load validators for one LoadOutputMeta, with every
 * validator sharing it.
 */
package com.solberix.update.core.load.validator;

import com.solberix.update.core.impl.task.meta.LoadOutputMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum PreLoadFactory {
    INSTANCE;
    private List<Function<LoadOutputMeta, PreLoadValidator>> functions = new ArrayList<>();

    {
        // Registration order is the order of the list create returns: already-loaded check,
        // parent-failure check, then grammar mark check.
        functions.add(AlreadyPreLoadValidator::new);
        functions.add(AllParentTableLoadValidator::new);
        functions.add(TableRedMarkPreLoadValidator::new);
    }

    public  List<PreLoadValidator> create(LoadOutputMeta loadOutputMeta) {
        return functions.stream().map(function -> function.apply(loadOutputMeta)).collect(Collectors.toList());
    }
}
