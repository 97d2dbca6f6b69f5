package com.solberix.common.impl.helper.parameter;

// SKELETON
public class SqlParseHelper {
}
