// Stand-in for the host platform: TODO.
package com.fr.web.struct.category;

public class StylePath {
}
