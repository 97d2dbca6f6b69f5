// Stand-in for the host platform: the remote file server (FTP/SFTP) attachments may be kept on; the
// stand-in keeps files locally unless one is opened.
package com.fr.decision.fileserver;

public class FineFileServer {

    private static final FineFileServer INSTANCE = new FineFileServer();

    private volatile boolean open = false;

    public static FineFileServer getInstance() {
        return INSTANCE;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
