/*
 * Mini toolbar with one fill button for a track body. A click collects the track's "CommonCurve"
 * curves that have plot data and reads each curve's value at the clicked depth as an x position.
 * It sorts those positions and takes the nearest curve on each side of the clicked x. A
 * FastFilling between those two curves at the clicked depth is then added to the track's fill
 * group, the toolbar is disposed and the canvas is redrawn. The static last colours and pattern
 * path are shared by every instance, used for each new fill, and replaced through the static
 * setters.
 */
package com.galmetec.logplot.shape.track;

import cif.baseutil.minitoolbar.MiniToolbarManager;

import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ShapesPack;
import com.galmetec.logFrame.fastfilling.FastFilling;
import com.galmetec.logFrame.fastfilling.FastFillingGroup;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurve1D;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

public class TrackBodyMiniToolbar extends JPanel {

    private BaseShape shape = null;
    private Track track = null;
    /**
     * Rebuilt by each commonCurveSort call; CompareObj.idx indexes into this list, so it must not
     * change between the sort and the lookup.
     */
    private ArrayList<BaseCurve> commonCurveList = new ArrayList<BaseCurve>();
    private BaseCurve leftCurve = null;
    private BaseCurve rightCurve = null;
    /**
     * Static, so a colour set through setLastBgColor applies to fills made from any toolbar
     * instance.
     */
    private static Color lastBgColor = new Color(0, 191, 255);
    private static Color lastFgColor = Color.BLACK;
    private static String lastPatternPath = "";

    public TrackBodyMiniToolbar(BaseShape shape) {
        this.shape = shape;
        initComponents();
        initPanel();
    }

    private void initPanel() {
        // The shape passed to the constructor must be a TrackHead, or this cast throws
        // ClassCastException.
        TrackHead trackHead = (TrackHead) shape;
        track = trackHead.getTrack();
    }

    private void initComponents() {

        fillButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createCompoundBorder());

        fillButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/pointFill.png")));
        fillButton.setToolTipText(org.openide.util.NbBundle.getMessage(TrackBodyMiniToolbar.class, "TrackBodyMiniToolbar.fillButton.toolTipText"));
        fillButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fillButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(TrackBodyMiniToolbar.class, "TrackBodyMiniToolbar.jLabel1.text"));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(0, 0, 0)
                .addComponent(fillButton)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(fillButton)
        );
    }

    private void fillButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The result is null when the click lies outside the track, in the top view, or when there
        // is no event view.
        CompareObj[] arr = commonCurveSort();
        if (arr != null && arr.length > 0) {

            BaseLogPlotCanvas plotCanvas = track.getModel().getPlotCanvas();
            java.awt.Point ptFirst = plotCanvas.getCurMouseKeyTool().getPtFirst();
            BaseView view = (BaseView) MiniToolbarManager.getDefault().getEvent().getSource();
            lgPoint ptFirstModel = view.DP2MP(ptFirst);
            CompareObj compareObj = new CompareObj();
            compareObj.dist = ptFirstModel.x;
            // A hit exactly on a curve's x returns a non-negative index, and then no fill is made.
            int binarySearch = Arrays.binarySearch(arr, compareObj);
            if (binarySearch < 0) {
                // Insertion point: the curves just right and left of the clicked x
                int nVal = -binarySearch - 1;
                leftCurve = null;
                rightCurve = null;
                if (nVal < arr.length) {
                    rightCurve = ((Double.isNaN(arr[nVal].dist) ? null : commonCurveList.get(arr[nVal].idx)));
                    if (nVal - 1 >= 0) {
                        leftCurve = ((Double.isNaN(arr[nVal - 1].dist) ? null : commonCurveList.get(arr[nVal - 1].idx)));
                    }
                }
                // A click beyond every entry leaves only a left curve; arr is non-empty here, so
                // nVal - 1 is a valid index.
                if (nVal == arr.length) {
                    leftCurve = ((Double.isNaN(arr[nVal - 1].dist) ? null : commonCurveList.get(arr[nVal - 1].idx)));
                }
                if (leftCurve == null && rightCurve == null) {
                    return;
                }
                // The clicked depth is converted from meters to feet when the model is not metric.
                double depth = 0.0f;
                boolean metricSystem = plotCanvas.getModel().isMetricSystem();
                if (!metricSystem) {
                    depth = Utilities.convertDepthUnit(track.getWell().Y2D(ptFirstModel.y),
                            "meter", "feet");
                } else {
                    depth = track.getWell().Y2D(ptFirstModel.y);
                }
                FastFilling fastFilling = new FastFilling(depth, leftCurve, rightCurve);

                fastFilling.setBg1(lastBgColor);
                fastFilling.setFg1(lastFgColor);
                fastFilling.setPatternPath(lastPatternPath);

                FastFillingGroup fastFillingGroup = track.getFillAreaByCurve1D();
                fastFillingGroup.addShape(fastFilling);

                // The toolbar is closed before the canvas update and the state-change notice.
                MiniToolbarManager.getDefault().dispose();
                track.getPlotCanvas().update(true, false);
                track.getPlotCanvas().fireShapeStateChanged();
            }
        }
    }

    /**
     * Returns positions sorted by Double.compare, so NaN entries, meaning curves with no sample at
     * the clicked depth, sort after every number.
     */
    private CompareObj[] commonCurveSort() {
        commonCurveList.clear();
        java.awt.Point ptFirst = track.getModel().getPlotCanvas().getCurMouseKeyTool().getPtFirst();
        BaseView view = (BaseView) MiniToolbarManager.getDefault().getEvent().getSource();
        // Clicks in the top view are ignored, as are those outside the track's bounding box.
        if (view != null && !view.getName().equalsIgnoreCase(BaseLogPlotCanvas.TOP_VIEW)) {
            lgPoint DP2MP = view.DP2MP(ptFirst);
            if (!track.getBoundingBox().contains(DP2MP)) {
                return null;
            }
            ShapesPack<BaseCurve> curves = track.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                BaseCurve curve = curves.get(i);
                // A curve is kept only when its identity name is "CommonCurve" and it has plot
                // data under its own head name.
                if (curve.getObjectInfo().getIdentityName().equalsIgnoreCase("CommonCurve")) {
                    String curveName = curve.getCurveHead().getName();
                    PlotCurve1D plotCurve1D = curve.getPlotCurve1D(curveName);
                    if (plotCurve1D == null) {
                        continue;
                    }
                    commonCurveList.add(curve);
                }
            }
            CompareObj arr[] = new CompareObj[commonCurveList.size()];
            // One-element buffer that readData fills with the single sample read for each curve.
            float buf[] = {Float.NaN};
            for (int j = 0; j < commonCurveList.size(); j++) {
                String curveName = commonCurveList.get(j).getCurveHead().getName();
                PlotCurve1D curve = commonCurveList.get(j).getPlotCurve1D(curveName);
                arr[j] = new CompareObj();
                int ret = -1;
                double depth = commonCurveList.get(j).Y2D(DP2MP.getY());
                // Converts the depth from the curve's depth unit into the well's display depth
                // unit before reading.
                double dep = Utilities.convertDepthUnit(depth, curve.getDepthUnit(),
                        commonCurveList.get(j).getWell().getDispDepthUnit());
                ret = curve.readData(dep, curve.getDataDepthLevel(), 1, buf);
                // A positive readData result means a sample was read, and getX maps it to an x
                // position; this cast requires every kept curve to be a BaseCurve1D.
                arr[j].dist = ((ret > 0) ? ((BaseCurve1D) commonCurveList.get(j)).getX(buf[0]) : Double.NaN);
                arr[j].idx = j;
            }
            Arrays.sort(arr);
            return arr;
        }
        return null;
    }

    private javax.swing.JButton fillButton;
    private javax.swing.JLabel jLabel1;

    /**
     * Pairs a curve's x position with its index in commonCurveList, so sorting by position still
     * finds the curve afterwards.
     */
    private class CompareObj implements Comparable<CompareObj> {

        double dist;
        int idx;

        public int compareTo(CompareObj o) {
            return Double.compare(dist, o.dist);
        }
    }

    /**
     * These setters replace the shared defaults that the next FastFilling from any toolbar will
     * use.
     */
    public static void setLastBgColor(Color lastBgColor) {
        TrackBodyMiniToolbar.lastBgColor = lastBgColor;
    }

    public static void setLastFgColor(Color lastFgColor) {
        TrackBodyMiniToolbar.lastFgColor = lastFgColor;
    }

    public static void setLastPatternPath(String lastPatternPath) {
        TrackBodyMiniToolbar.lastPatternPath = lastPatternPath;
    }

}
