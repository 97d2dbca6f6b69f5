// Stand-in for the host platform: the products that take part in cloud analysis.
package com.fr.analysis.cloud;

public enum CloudAnalysisModule {
    BI, REPORT
}
