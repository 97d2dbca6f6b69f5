package com.solberix.booster.summary;

// SKELETON
public class BoolDistinctContainer {
}
