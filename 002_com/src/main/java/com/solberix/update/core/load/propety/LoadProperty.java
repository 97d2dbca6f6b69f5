/*
 * Root of the load property types; each subclass's accept calls the LoadPropertyVisitor overload
 * for its own class.
 */
package com.solberix.update.core.load.propety;

public interface LoadProperty {
    <T> T accept(LoadPropertyVisitor<T> visitor);
}
