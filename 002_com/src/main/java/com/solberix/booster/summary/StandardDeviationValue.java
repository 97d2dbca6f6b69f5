package com.solberix.booster.summary;

// SKELETON
public class StandardDeviationValue {
}
