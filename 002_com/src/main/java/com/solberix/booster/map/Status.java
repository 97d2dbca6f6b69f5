package com.solberix.booster.map;

// SKELETON
public class Status {
}
