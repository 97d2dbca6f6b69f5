// Stand-in for the host platform: TODO.
package com.fr.decision.privilege;

public class TransmissionTool {
}
