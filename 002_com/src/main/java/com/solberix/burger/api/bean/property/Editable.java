/*
 * Lets a bean expose an edit flag through a matching getter and setter pair.
 */
package com.solberix.burger.api.bean.property;

/**
 * A configuration bean that tells the client whether the current user may edit it.
 */
public interface Editable {

    boolean isEditable();

    void setEditable(boolean editable);
}
