package com.solberix.common.grammar.impl.exception;

// SKELETON
public class GrammarCheckException {
}
