package com.solberix.burger.impl.service.helper.table;
//SKELETON
public class FineAnalysisTableUtils {
}
