// Stand-in for the host platform: a parameter: name and (default) value.
package com.fr.stable;

public interface ParameterProvider {

    String getName();

    Object getValue();
}
