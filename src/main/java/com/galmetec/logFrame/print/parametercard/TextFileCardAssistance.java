package com.galmetec.logFrame.print.parametercard;

import cif.base.CardAssistance;

/**
 * The text file cards ({@link TextFileCardShape#getCardExtension()}), named as the print page
 * lists them.
 */
public class TextFileCardAssistance implements CardAssistance {

    @Override
    public String getSuffix() {
        return ".txt";
    }

    @Override
    public String getTypeDescription() {
        return new TextFileCardPrintRegistor().getDisplayName();
    }
}
