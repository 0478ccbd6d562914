package cif.communication.processbar;

import java.util.EventListener;

/**
 * Implemented by the log-processing module and registered on a log plot: the plot tells it what
 * the user did to the process bar and process curves drawn there. Segment arrays always hold
 * every segment of the bar, in depth order; an index of -1 means no segment is selected.
 */
public interface ProcessBarFromDrawListener extends EventListener {

    void addProcessBarFromDraw();

    void addProcessCurveFromDraw();

    void addSegmentFromDraw(int index, SegmentWrapper[] segmentWrappers);

    void deleteSegmentFromDraw(SegmentWrapper[] segmentWrappers);

    void modifySegmentFromDraw(int index, SegmentWrapper[] segmentWrappers);

    void setSegmentSelectionFromDraw(int index);

    void setRelatedSegmentSelectionFromDraw(int index);

    void updateReferCurveFromDraw(String paraName, SegmentWrapper[] segmentWrappers);

    void processCurSegmentFromDraw();

    void processAllSegmentsFromDraw();

    void saveDefaultParaFromDraw();
}
