/*
 * An empty abstract base that lets holders accept any concrete row-iterator generator
 * configuration.
 */
package com.fr.engine.bi.config.scheduler.conf;

import com.fr.config.utils.UniqueKey;

public abstract class RowIteratorGeneratorConf extends UniqueKey {}
