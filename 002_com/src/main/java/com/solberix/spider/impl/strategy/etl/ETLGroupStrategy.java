/*
 * Contract for splitting an operator list into ordered operator groups.
 */
package com.solberix.spider.impl.strategy.etl;

public interface ETLGroupStrategy {

    ETLDivideGroup getETLDivideGroup(ETLOperatorList etlOperatorList);
}
