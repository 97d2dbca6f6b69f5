package com.solberix.expression.impl.jep;
//SKELETON
public class CalculateDifferentiationVisitor {
}
