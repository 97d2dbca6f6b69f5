// Stand-in for the host platform: the names of module attributes.
package com.fr.module;

public final class ModuleAttribute {

    public static final ModuleAttribute Version = new ModuleAttribute("version");
    public static final ModuleAttribute Level = new ModuleAttribute("level");
    public static final ModuleAttribute Name = new ModuleAttribute("name");

    private final String name;

    public ModuleAttribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
