package com.solberix.expression.impl.fr.function;
//SKELETON
public class CustomBaseFunction {
}
