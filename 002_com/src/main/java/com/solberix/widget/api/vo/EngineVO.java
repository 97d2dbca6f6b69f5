package com.solberix.widget.api.vo;

/**
 * Read-only engine description: display name, internal name and an integer type code.
 */
public interface EngineVO {

    String getName();

    String getInternalName();

    int getType();
}
