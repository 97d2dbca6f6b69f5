package com.solberix.burger.impl.cell;
//SKELETON
public class Pair {
}
