package com.solberix.expression.impl.fr.parser;
//SKELETON
public class FRExpressionParser {
}
