// Stand-in for the host platform: the kinds of query restriction.
package com.fr.stable.query.restriction;

public enum RestrictionType {
    EQ, NEQ, GT, GTE, LT, LTE, LIKE, IN, NOT_IN, AND, OR, NOT
}
