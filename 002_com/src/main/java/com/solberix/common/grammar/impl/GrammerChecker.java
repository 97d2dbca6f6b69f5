package com.solberix.common.grammar.impl;

// SKELETON
public interface GrammerChecker<T, U> {
}
