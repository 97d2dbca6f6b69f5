/*
 * Declares the single doVerify step that produces a formula check model.
 */
package com.solberix.base.direct.formula.check.verifier;

import com.solberix.base.direct.formula.check.FormulaChecker;

public interface FormulaVerifier {

    FormulaChecker.Model doVerify();
}
