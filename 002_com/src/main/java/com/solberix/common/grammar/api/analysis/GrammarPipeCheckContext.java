package com.solberix.common.grammar.api.analysis;

// SKELETON
public class GrammarPipeCheckContext {
}
