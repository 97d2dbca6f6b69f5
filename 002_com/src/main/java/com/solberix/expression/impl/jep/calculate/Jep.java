package com.solberix.expression.impl.jep.calculate;
//SKELETON
public class Jep {
}
