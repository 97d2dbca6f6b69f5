/*
 * Three states: generated, generating, or not existing.
 */
package com.solberix.spider.compute.join.relation;

public enum RelationCacheState {

    GENERATED,

    GENERATING,

    NOT_EXIST;



}
