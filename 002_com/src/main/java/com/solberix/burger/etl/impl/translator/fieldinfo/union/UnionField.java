package com.solberix.burger.etl.impl.translator.fieldinfo.union;
//SKELETON
public class UnionField {
}
