// Stand-in for the host platform: the definition of a custom formula function (name and class).
package com.fr.stable.script;

public class FunctionDef {

    private String name;
    private String description;
    private String className;

    public FunctionDef() {
    }

    public FunctionDef(String name, String description, String className) {
        this.name = name;
        this.description = description;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
