/*
 * Sets the contract every bean keeps: it is Serializable, and clone() is public and returns a
 * Bean, which BeanCloneUtils calls to copy beans.
 */
package com.solberix.foundation.api.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A bean sent to or from the web front end or kept in a configuration. Every bean can make a deep
 * copy of itself. Properties it does not know, such as the type id written beside the fields of
 * the typed beans, are ignored when read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public interface Bean extends Serializable, Cloneable {

    Bean clone();
}
