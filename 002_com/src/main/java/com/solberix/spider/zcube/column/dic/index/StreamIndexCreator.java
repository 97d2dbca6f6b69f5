/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.solberix.spider.zcube.column.dic.index;

public class StreamIndexCreator {
}
