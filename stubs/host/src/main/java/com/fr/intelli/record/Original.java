// Stand-in for the host platform: the product a metric record comes from.
package com.fr.intelli.record;

public enum Original {
    BI, REPORT, PLATFORM
}
