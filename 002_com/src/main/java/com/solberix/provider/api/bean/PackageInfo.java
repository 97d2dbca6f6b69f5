/*
 * A mutable bean for a package's name and id. The no-argument constructor leaves both null until
 * the setters fill them in.
 */
package com.solberix.provider.api.bean;

/**
 * A business package as the configuration provider gives it to plugins: name and id.
 */
public class PackageInfo {

    private String name;

    private String id;

    public PackageInfo() {
    }

    public PackageInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
