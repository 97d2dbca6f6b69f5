/*
 * Narrows SimpleFilter to String values, adding no members of its own.
 */
package com.solberix.base.spider.result;

public interface SimpleStringFilter extends SimpleFilter<String> {
}
