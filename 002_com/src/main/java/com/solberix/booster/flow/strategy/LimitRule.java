package com.solberix.booster.flow.strategy;

// SKELETON
public class LimitRule {
}
