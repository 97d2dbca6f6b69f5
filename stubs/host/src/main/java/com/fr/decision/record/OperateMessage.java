// Stand-in for the host platform: TODO.
package com.fr.decision.record;

public class OperateMessage {
}
