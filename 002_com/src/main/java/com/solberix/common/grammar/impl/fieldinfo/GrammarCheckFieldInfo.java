package com.solberix.common.grammar.impl.fieldinfo;

// SKELETON
public class GrammarCheckFieldInfo {
}
