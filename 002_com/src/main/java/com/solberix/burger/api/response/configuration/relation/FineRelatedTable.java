package com.solberix.burger.api.response.configuration.relation;
//SKELETON
public class FineRelatedTable {
}
