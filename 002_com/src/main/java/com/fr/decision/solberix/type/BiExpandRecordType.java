/*
 * Integer codes marking BI record types, one for reports and one for template creation.
 */
package com.fr.decision.solberix.type;

public class BiExpandRecordType {
    /**
     * bi报表（复杂报表，动态报表）
     */
    public static final int BIREPORT_TYPE = 201;
    /**
     * bi模板创建
     */
    public static final int BITEMPLATE_TYPE = 202;
}
