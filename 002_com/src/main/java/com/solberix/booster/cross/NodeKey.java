package com.solberix.booster.cross;

// SKELETON
public class NodeKey {
}
