package com.solberix.booster.reduce;

// SKELETON
public class NodeRowContainer {
}
