/*
 * A JobDetailImpl subclass that adds only a fixed serialVersionUID for serialization.
 */
package com.solberix.update.core.quartz;

import com.fr.third.v2.org.quartz.impl.JobDetailImpl;

public class DirectJobDetail extends JobDetailImpl {
    private static final long serialVersionUID = 5000258264815396665L;

}
