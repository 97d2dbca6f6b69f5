package com.solberix.common.grammar.impl.analysis;

// SKELETON
public abstract class DefaultGrammarPipeCheckConfigService {
}
