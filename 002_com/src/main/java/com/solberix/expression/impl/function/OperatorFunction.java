package com.solberix.expression.impl.function;
//SKELETON
public enum OperatorFunction {
}
