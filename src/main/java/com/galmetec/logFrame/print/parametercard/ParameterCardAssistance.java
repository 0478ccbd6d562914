package com.galmetec.logFrame.print.parametercard;

import cif.base.CardAssistance;

/**
 * The parameter cards ({@link ParameterCardShape#getCardExtension()}), named as the print page
 * lists them.
 */
public class ParameterCardAssistance implements CardAssistance {

    @Override
    public String getSuffix() {
        return ".inp";
    }

    @Override
    public String getTypeDescription() {
        return new ParameterCardPrintRegistor().getDisplayName();
    }
}
