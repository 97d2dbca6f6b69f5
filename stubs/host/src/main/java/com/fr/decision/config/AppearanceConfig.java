// Stand-in for the host platform: TODO.
package com.fr.decision.config;

public class AppearanceConfig {
}
