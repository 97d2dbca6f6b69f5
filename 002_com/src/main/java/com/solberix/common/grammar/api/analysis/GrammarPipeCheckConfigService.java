package com.solberix.common.grammar.api.analysis;

// SKELETON
public interface GrammarPipeCheckConfigService {
}
