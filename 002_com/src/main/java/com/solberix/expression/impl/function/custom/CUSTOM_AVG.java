package com.solberix.expression.impl.function.custom;
//SKELETON
public class CUSTOM_AVG {
}
