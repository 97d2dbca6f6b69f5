// Stand-in for the host platform: TODO.
package com.fr.decision.log;

public class ExecuteMessage {
}
