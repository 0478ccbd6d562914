/*
 * Describes the geology section's parameter card files to the card framework: their suffix and a
 * localized type name.
 */
package com.galmetec.logFrame.geo;

import cif.base.CardAssistance;

import org.openide.util.NbBundle;

/**
 * The geology section's cards ({@link ReservoirPlotCanvas#getParameterCardExt()}).
 */
public class ReservoirPlotCardAssistance implements CardAssistance {

    @Override
    public String getSuffix() {
        // Kept equal to the extension that the section canvas returns for its cards.
        return ".gpc";
    }

    @Override
    public String getTypeDescription() {
        return NbBundle.getMessage(ReservoirPlotCardAssistance.class, "ReservoirPlotCardAssistance.getTypeDescription");
    }
}
