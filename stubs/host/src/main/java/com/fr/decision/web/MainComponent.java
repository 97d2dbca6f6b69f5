// Stand-in for the host platform: the front-end unit of the platform's main page; products register their
// units as its children.
package com.fr.decision.web;

import com.fr.web.struct.AssembleComponent;
import com.fr.web.struct.Atom;
import com.fr.web.struct.Registry;

public class MainComponent extends AssembleComponent {

    public static final MainComponent KEY = new MainComponent();

    private MainComponent() {
    }

    @Override
    public Atom[] children() {
        return Registry.getChildren(MainComponent.class);
    }
}
