package com.solberix.booster.node;

// SKELETON
public interface NodeAction<T> {
}
