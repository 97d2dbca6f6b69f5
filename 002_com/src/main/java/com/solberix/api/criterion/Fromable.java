/*
 * Single-method contract giving the FROM clause text a table is read from.
 */
package com.solberix.api.criterion;

/**
 * A table that is read through a FROM clause of its own (a stored table name or a sub query).
 */
public interface Fromable {
    String getFrom();
}
