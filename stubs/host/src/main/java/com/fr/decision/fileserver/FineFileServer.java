// Stand-in for the host platform: TODO.
package com.fr.decision.fileserver;

public class FineFileServer {
}
