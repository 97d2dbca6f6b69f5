/*
 * Exposes the ids of the attachments that belong to a resource.
 */
package com.solberix.burger.migration.api.attachment;

import java.util.List;

public interface ResourceAttachmentAccessor {
    List<String> getAttachmentIds();
}
