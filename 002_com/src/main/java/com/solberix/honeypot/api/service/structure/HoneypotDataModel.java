/*
 * Marker interface that adds no members to DataModel, only a distinct type.
 */
package com.solberix.honeypot.api.service.structure;

import com.fr.general.data.DataModel;

public interface HoneypotDataModel extends DataModel {
}
