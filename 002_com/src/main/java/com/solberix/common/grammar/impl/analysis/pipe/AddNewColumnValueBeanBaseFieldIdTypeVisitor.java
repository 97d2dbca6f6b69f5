package com.solberix.common.grammar.impl.analysis.pipe;

// SKELETON
public class AddNewColumnValueBeanBaseFieldIdTypeVisitor {
}
