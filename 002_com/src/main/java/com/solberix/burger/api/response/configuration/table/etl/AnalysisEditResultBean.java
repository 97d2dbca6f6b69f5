package com.solberix.burger.api.response.configuration.table.etl;
//SKELETON
public class AnalysisEditResultBean {
}
