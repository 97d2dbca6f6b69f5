// Stand-in for the host platform: TODO.
package com.fr.decision.webservice.v10.attach;

public class AttachmentService {
}
