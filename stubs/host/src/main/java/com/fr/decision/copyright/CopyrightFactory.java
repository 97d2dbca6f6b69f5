// Stand-in for the host platform: TODO.
package com.fr.decision.copyright;

public class CopyrightFactory {
}
