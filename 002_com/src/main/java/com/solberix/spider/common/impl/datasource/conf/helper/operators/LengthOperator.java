/*
 * Lets each mode normalize an id before and after it is cut into a level prefix.
 */
package com.solberix.spider.common.impl.datasource.conf.helper.operators;

public  interface LengthOperator {

    String getFloorStringInLaw(String s);

    String getFloorStringInLaw(String s, int[] lengths);

}
