/*
 * Keeps one shared, replaceable checker for each of the number, string and date field kinds,
 * preset to the factories in DimensionTypeCheckerImpl. A setter swaps the checker for every later
 * getter call until it is set again, so callers that fetched a checker earlier keep the old one.
 */
package com.solberix.dashboard.impl.widget.utils;

public class DimensionTypeCheckers {
    private static DimensionTypeChecker numberChecker = DimensionTypeCheckerImpl.number();
    private static DimensionTypeChecker stringChecker = DimensionTypeCheckerImpl.string();
    private static DimensionTypeChecker dateChecker = DimensionTypeCheckerImpl.date();

    public static DimensionTypeChecker getNumberChecker() {
        return numberChecker;
    }

    public static DimensionTypeChecker getDateChecker() {
        return dateChecker;
    }

    public static DimensionTypeChecker getStringChecker() {
        return stringChecker;
    }

    public static void setStringChecker(DimensionTypeChecker stringChecker) {
        DimensionTypeCheckers.stringChecker = stringChecker;
    }

    public static void setDateChecker(DimensionTypeChecker dateChecker) {
        DimensionTypeCheckers.dateChecker = dateChecker;
    }

    public static void setNumberChecker(DimensionTypeChecker numberChecker) {
        DimensionTypeCheckers.numberChecker = numberChecker;
    }
}
