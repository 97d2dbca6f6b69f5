// Stand-in for the host platform: a directory (folder) entry of the platform's directory.
package com.fr.decision.webservice.bean.entry;

import com.fr.decision.authority.data.Authority;

public class DirectoryBean extends EntryBean {

    private static final long serialVersionUID = 1L;

    public DirectoryBean() {
    }

    public DirectoryBean(Authority authority) {
        super(authority);
        setIsParent(true);
    }
}
