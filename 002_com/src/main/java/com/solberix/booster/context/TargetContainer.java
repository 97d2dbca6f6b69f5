package com.solberix.booster.context;

// SKELETON
public interface TargetContainer {
}
