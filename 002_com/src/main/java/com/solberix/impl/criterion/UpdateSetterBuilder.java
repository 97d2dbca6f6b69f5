package com.solberix.impl.criterion;

/**
 * Builder of an update of stored rows. Only its creation is used so far (no member of it is
 * called anywhere), so it has none.
 */
public class UpdateSetterBuilder {
}
