package com.solberix.burger.etl.impl.translator.fieldinfo.join;
//SKELETON
public class JoinField {
}
