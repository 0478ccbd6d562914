/*
 * Describes print card files to the card framework: the ".prc" suffix and a type description read
 * from the bundle.
 */
package com.galmetec.logFrame.print;

import cif.base.CardAssistance;

import org.openide.util.NbBundle;

/**
 * The print page's cards ({@link PrintCanvas#getParameterCardExt()}).
 */
public class PrintCardAssistance implements CardAssistance {

    @Override
    public String getSuffix() {
        return ".prc";
    }

    @Override
    public String getTypeDescription() {
        return NbBundle.getMessage(PrintCardAssistance.class, "PrintCardAssistance.getTypeDescription");
    }
}
