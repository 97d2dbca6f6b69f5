// Stand-in for the host platform: TODO.
package com.fr.decision.webservice.v10.message;

public class MessageService {
}
