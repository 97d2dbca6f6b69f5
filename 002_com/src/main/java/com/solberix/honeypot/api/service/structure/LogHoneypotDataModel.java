/*
 * Marker interface adding no members to DataModel; only the type differs.
 */
package com.solberix.honeypot.api.service.structure;

import com.fr.general.data.DataModel;

public interface LogHoneypotDataModel extends DataModel {
}
