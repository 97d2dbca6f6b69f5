// Stand-in for the host platform: TODO.
package com.fr.regist;

public class License {
}
