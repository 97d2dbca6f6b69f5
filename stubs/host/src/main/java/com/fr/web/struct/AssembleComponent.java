// Stand-in for the host platform: a front-end unit made of other units (what a page loads).
package com.fr.web.struct;

public abstract class AssembleComponent extends Atom {
}
