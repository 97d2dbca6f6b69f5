package com.solberix.common.grammar.api.compiler;

// SKELETON
public class AnalysisTableCompiler {
}
