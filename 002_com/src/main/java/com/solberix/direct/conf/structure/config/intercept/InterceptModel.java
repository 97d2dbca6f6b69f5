/*
 * A serializable model that reports the id of the entry it intercepts.
 */
package com.solberix.direct.conf.structure.config.intercept;

import java.io.Serializable;

public interface InterceptModel extends Serializable{
    String getInterceptEntryInfoID();
}
