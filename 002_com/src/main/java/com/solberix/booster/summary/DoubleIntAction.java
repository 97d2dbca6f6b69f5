package com.solberix.booster.summary;

// SKELETON
public interface DoubleIntAction {
}
