// Stand-in for the host platform: the products whose templates the platform serves.
package com.fr.decision.webservice.bean.template;

public enum TemplateProductType {
    FINE_REPORT, FINE_BI
}
