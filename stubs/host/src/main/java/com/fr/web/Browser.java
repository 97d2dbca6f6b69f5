// Stand-in for the host platform: TODO.
package com.fr.web;

public class Browser {
}
