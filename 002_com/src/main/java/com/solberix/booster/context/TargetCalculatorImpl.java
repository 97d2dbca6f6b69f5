package com.solberix.booster.context;

// SKELETON
public class TargetCalculatorImpl {
}
