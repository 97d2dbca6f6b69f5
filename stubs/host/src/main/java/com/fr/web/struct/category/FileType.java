// Stand-in for the host platform: what a front-end file path names: a class path file, or a class that
// generates the text.
package com.fr.web.struct.category;

public enum FileType {
    FILE, CLASS
}
