package com.solberix.common.grammar.impl.analysis;

// SKELETON
public class TableRedMarkCheckHelper {
}
