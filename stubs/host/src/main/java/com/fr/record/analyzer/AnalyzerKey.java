// Stand-in for the host platform: TODO.
package com.fr.record.analyzer;

public class AnalyzerKey {
}
