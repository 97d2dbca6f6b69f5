package com.solberix.booster.flow.strategy;

// SKELETON
public class DetailOrderRule {
}
