package com.solberix.common.impl.license;

// SKELETON
public class DefaultBILicenseProxy {
}
