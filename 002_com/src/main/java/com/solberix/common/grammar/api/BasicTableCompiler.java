package com.solberix.common.grammar.api;

// SKELETON
public class BasicTableCompiler {
}
