package com.solberix.common.impl.authority;

// SKELETON
public class FineAuthFilterGrammarCheckVisitor {
}
