package com.solberix.common.impl.helper.data;

// SKELETON
public class BurgerTablePreviewResult {
}
