package com.solberix.booster.node;

// SKELETON
public class EmptyNode {
}
