// Stand-in for the host platform: TODO.
package com.fr.decision.db;

public class DecisionDBEntityKey {
}
