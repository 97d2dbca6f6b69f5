package com.solberix.common.impl.helper.consanguinity;

// SKELETON
public class AllChildTableKeyCalculator {
}
