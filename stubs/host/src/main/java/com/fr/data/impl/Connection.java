// Stand-in for the host platform: TODO.
package com.fr.data.impl;

public class Connection {
}
