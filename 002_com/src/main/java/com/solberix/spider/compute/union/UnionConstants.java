/*
 * Holds one shared separator string constant for union computations.
 */
package com.solberix.spider.compute.union;

/**
 * @Description 并集的一些常量
 */
public class UnionConstants {

    public static final String UNION = "~";
}
