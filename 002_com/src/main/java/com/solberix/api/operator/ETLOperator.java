/*
 * Being Serializable, each step and everything it holds must serialize too. getETLType tells the
 * kind of a step apart from its name.
 */
package com.solberix.api.operator;

import com.solberix.api.operator.type.ETLType;

import java.io.Serializable;

/**
 * One step of a self-service data set: select a table, join, union, filter, group, add a column...
 * Its name identifies it among the steps.
 */
public interface ETLOperator extends Serializable {

    String getName();

    ETLType getETLType();
}
