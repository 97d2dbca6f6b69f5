package com.solberix.foundation.api.bean;

import java.io.Serializable;

/**
 * A bean sent to or from the web front end or kept in a configuration. Every bean can make a deep
 * copy of itself.
 */
public interface Bean extends Serializable, Cloneable {

    Bean clone();
}
