/*
 * Re-exposes the parent stream data model under this package, adding no members.
 */
package com.fr.engine.model.tabledata;

import com.fr.common.annotations.Careful;

@Careful
public abstract class AbstractStreamDataModel extends com.solberix.spider.common.impl.datasource.server.model.AbstractStreamDataModel {
}
