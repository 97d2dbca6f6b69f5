package com.solberix.common.impl.helper.consanguinity;

// SKELETON
public abstract class BaseTableDependencyHelper {
}
