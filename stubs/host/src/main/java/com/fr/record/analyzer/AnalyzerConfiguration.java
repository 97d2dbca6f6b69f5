// Stand-in for the host platform: the assistants a module adds (under AnalyzerKey.KEY) to rewrite classes.
package com.fr.record.analyzer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnalyzerConfiguration {

    private final List<Assistant> assistants;

    private AnalyzerConfiguration(List<Assistant> assistants) {
        this.assistants = Collections.unmodifiableList(assistants);
    }

    public static AnalyzerConfiguration create(Assistant... assistants) {
        return new AnalyzerConfiguration(new ArrayList<Assistant>(Arrays.asList(assistants)));
    }

    public List<Assistant> getAssistants() {
        return assistants;
    }
}
