/*
 * Holds one package's id and display name as a plain bean with a no-argument constructor and a
 * getter and setter per field; it defines no equality of its own.
 */
package com.fr.decision.webservice.utils.controller.data;

/**
 * Package entry returned by getPackages: the package id and name.
 */
public class BiPackage {

    private String packageId;
    private String packageName;

    public BiPackage() {
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
