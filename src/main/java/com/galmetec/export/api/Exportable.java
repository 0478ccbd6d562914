package com.galmetec.export.api;

import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgPlotView;

/**
 * A drawing that can be exported as an image: the view it is shown in and the transformation
 * from its model units to that view.
 */
public interface Exportable {

    cgPlotView getMainView();

    cgTransformation getTransformation();
}
