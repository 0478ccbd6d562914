/*
 * Callback through which SymbolAttributePanel passes its edited GeoSignal to listeners.
 */
package com.galmetec.logFrame.geo.widget;

import com.galmetec.logFrame.geo.util.GeoSignal;

public interface GeoSymbolListener {

    public void attributeChange(GeoSignal aSignal);
}
