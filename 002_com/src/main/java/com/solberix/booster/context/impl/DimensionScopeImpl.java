package com.solberix.booster.context.impl;

// SKELETON
public class DimensionScopeImpl {
}
