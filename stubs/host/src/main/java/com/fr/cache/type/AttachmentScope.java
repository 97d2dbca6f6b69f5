// Stand-in for the host platform: how long an attachment is kept.
package com.fr.cache.type;

public enum AttachmentScope {
    /** kept until removed */
    HOLDER,
    /** kept for the session */
    SESSION,
    /** kept by default rules */
    DEFAULT
}
