package com.solberix.booster.cross;

// SKELETON
public class CrossMergeAction {
}
