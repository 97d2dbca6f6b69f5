/*
 * Adds no fields or methods to CustomJobConf; only its type sets it apart from sibling
 * configurations.
 */
package com.fr.engine.distribute.local.scheduler.job.conf;

import com.fr.engine.bi.config.scheduler.conf.CustomJobConf;

public class PackageLoadJobConf extends CustomJobConf {
}
