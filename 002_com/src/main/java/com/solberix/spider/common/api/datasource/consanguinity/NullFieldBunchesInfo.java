/*
 * A FieldBunchesInfo with both inheritance flags off and no bunch until one is set.
 */
package com.solberix.spider.common.api.datasource.consanguinity;

/**
 * No origin is known: nothing is inherited.
 */
public class NullFieldBunchesInfo extends FieldBunchesInfo {

    public NullFieldBunchesInfo() {
        super(false, false);
    }
}
