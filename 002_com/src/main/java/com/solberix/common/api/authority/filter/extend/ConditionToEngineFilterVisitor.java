package com.solberix.common.api.authority.filter.extend;

// SKELETON
public class ConditionToEngineFilterVisitor {
}
