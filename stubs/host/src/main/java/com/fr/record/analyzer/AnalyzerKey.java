// Stand-in for the host platform: the mutable key modules add analyzer configurations under.
package com.fr.record.analyzer;

import com.fr.module.MutableKey;

public class AnalyzerKey {

    public static final MutableKey<AnalyzerConfiguration> KEY = new MutableKey<AnalyzerConfiguration>("record.analyzer");
}
