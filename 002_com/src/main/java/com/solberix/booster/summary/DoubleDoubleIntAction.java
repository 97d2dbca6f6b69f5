package com.solberix.booster.summary;

// SKELETON
public interface DoubleDoubleIntAction {
}
