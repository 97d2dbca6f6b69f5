/*
 * Static registry of five web assemble components, each held in its own slot that a register
 * method overwrites and a matching getter reads. Registration has to happen before the getter is
 * called, because an empty slot makes the getter throw NullPointerException instead of returning
 * null. Registering null empties a slot again.
 */
package com.solberix.foundation.api.web.component;

import com.fr.web.struct.AssembleComponent;

import java.util.Objects;

public class AssembleComponentFactory {
    private static AssembleComponent showComponent;
    private static AssembleComponent reportComponent;
    private static AssembleComponent analysisComponent;
    private static AssembleComponent businessConfigureComponent;
    private static AssembleComponent businessConfigurePageComponent;

    public static AssembleComponent getShowComponent() {
        // Fails fast with a message naming the unregistered slot; the other four getters apply the
        // same check.
        if (Objects.isNull(showComponent)) {
            throw new NullPointerException("ShowComponent is not register !");
        }
        return showComponent;
    }

    public static AssembleComponent getReportComponent() {
        if (Objects.isNull(reportComponent)) {
            throw new NullPointerException("ReportComponent is not register !");
        }
        return reportComponent;
    }

    public static AssembleComponent getAnalysisComponent() {
        if (Objects.isNull(analysisComponent)) {
            throw new NullPointerException("AnalysisComponent is not register !");
        }
        return analysisComponent;
    }

    public static AssembleComponent getBusinessConfigureComponent() {
        if (Objects.isNull(businessConfigureComponent)) {
            throw new NullPointerException("BusinessConfigureComponent is not register !");
        }
        return businessConfigureComponent;
    }

    /**
     * Reads the slot filled by registerBusinessPageConfigure, whose name differs from this
     * getter's.
     */
    public static AssembleComponent getBusinessConfigureForPageComponent() {
        if (Objects.isNull(businessConfigurePageComponent)) {
            throw new NullPointerException("BusinessConfigureForPageComponent is not register !");
        }
        return businessConfigurePageComponent;
    }

    /**
     * Overwrites any component previously registered in this slot; the four other register methods
     * work the same way.
     */
    public static void registerShow(AssembleComponent showComponent) {
        AssembleComponentFactory.showComponent = showComponent;
    }

    public static void registerReport(AssembleComponent reportComponent) {
        AssembleComponentFactory.reportComponent = reportComponent;
    }

    public static void registerAnalysis(AssembleComponent analysisComponent) {
        AssembleComponentFactory.analysisComponent = analysisComponent;
    }

    public static void registerBusinessConfigure(AssembleComponent businessConfigureComponent) {
        AssembleComponentFactory.businessConfigureComponent = businessConfigureComponent;
    }

    public static void registerBusinessPageConfigure(AssembleComponent businessConfigurePageComponent) {
        AssembleComponentFactory.businessConfigurePageComponent = businessConfigurePageComponent;
    }
}
