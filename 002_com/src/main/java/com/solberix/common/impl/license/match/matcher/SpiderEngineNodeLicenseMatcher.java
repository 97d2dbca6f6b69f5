package com.solberix.common.impl.license.match.matcher;

// SKELETON
public class SpiderEngineNodeLicenseMatcher {
}
