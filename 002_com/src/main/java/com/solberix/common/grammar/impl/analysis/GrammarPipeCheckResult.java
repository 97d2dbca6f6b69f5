package com.solberix.common.grammar.impl.analysis;

// SKELETON
public interface GrammarPipeCheckResult {
}
