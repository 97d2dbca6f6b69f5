/*
 * Contract for functions that must align the server preference configuration before they compute.
 */
package com.solberix.spider.sparksql.udf;

public interface ServerPreferenceRelied {

    public void initialServerPreferenceConfig();
}
