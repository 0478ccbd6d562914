/*
 * Builds the toolbars of a 2D geological plotting canvas: a top bar of file, export, edit and
 * undo/redo actions, and a bottom bar with a scale label and an editable zoom combo box. Picking
 * or typing a whole-number percentage zooms both axes to that value. Any other entry fits the
 * model to the visible view area. Both paths update the combo text and then refresh the canvas.
 * Layout is delegated to the GeoPlotModel, and the canvas provides no data source manager.
 */
package com.galmetec.logFrame.geo;

import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.components.pane.ZoomButton;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import org.openide.awt.ToolbarWithOverflow;
import org.openide.util.NbBundle;

/**
 * 构建2D地质作图平台的工具栏
 */
public abstract class GeoPlotCanvas extends BasePlotCanvas {

    private ZoomButton zoomButton;
    private boolean wellNodeVisible = false;
    protected JToolBar leftToolBar = new ToolbarWithOverflow();

    public GeoPlotCanvas(PlotDataSourceFactory plotDataSourceFactory) {
        super(plotDataSourceFactory);
    }

    public boolean isWellNodeVisible() {
        return wellNodeVisible;
    }

    public void setWellNodeVisible(boolean wellNodeVisible) {
        this.wellNodeVisible = wellNodeVisible;
    }

    @Override
    public PlotDataSourceManager getDataSourceManager() {
        // Always null here, so users of this canvas get no data source manager from it.
        return null;
    }

    @Override
    protected void zoomedByMouseWheelMoved(MouseWheelEvent e) {
        super.zoomedByMouseWheelMoved(e);
    }

    protected void buildToolBar() {
        //  Create and populate the top toolbar
        topToolBar = new ToolbarWithOverflow();
        // The actions come from BasePlotCanvas and must already exist when this runs.
        topToolBar.add(openParameterCardAction);
        topToolBar.add(saveParameterCardAction);
        topToolBar.addSeparator();
        topToolBar.add(printAction);
        topToolBar.add(exportRasterFileAction);
        topToolBar.add(exportImgAction);
        topToolBar.addSeparator();
        topToolBar.add(cutAction);
        topToolBar.add(copyAction);
        topToolBar.add(pasteAction);
        topToolBar.add(refreshAction);
        topToolBar.add(undoAction);
        topToolBar.add(redoAction);
        topToolBar.addSeparator();
        topToolBar.setFloatable(false);

        //  Create and populate the bottom toolbar
        bottomBar = new ToolbarWithOverflow();
        zoomButton = new ZoomButton(0);
        JComboBox<String> zoomButtonX = zoomButton.getGUIAsButton(NbBundle.getMessage(GeoPlotCanvas.class,
                "GeoPlotCanvas.buildToolBar.fitScreen1"));
        // Replaces the last entry of the combo list with the second fit-screen text.
        zoomButtonX.removeItemAt(zoomButtonX.getItemCount() - 1);
        zoomButtonX.addItem(NbBundle.getMessage(GeoPlotCanvas.class, "GeoPlotCanvas.buildToolBar.fitScreen2"));
        zoomButtonX.setEditable(true);

        // The current X zoom is shown as a truncated percentage, e.g. zoomX 1.25 gives "125%" and
        // 0.999 gives "99%".
        int factor = (int) (model.getZoomX() * 100);
        String str = Integer.toString(factor) + "%";
        zoomButton.setSelectedObj(str);

        zoomButtonX.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox<?> combo = (JComboBox) e.getSource();
                String str = String.valueOf(combo.getSelectedItem());
                // "150%" or "150" matches, is stripped to 150 and zooms both axes by 1.5; a
                // decimal like "150.5%" or the fit-screen text does not match and falls through to
                // autoZoom.
                if (str.matches("^(-)?\\d+(%)?")) {
                    str = str.split("%")[0];
                    double fac = Double.parseDouble(str);
                    zoom(fac / 100, fac / 100);
                    zoomButton.setSelectedObj((int) fac + "%");
                } else {
                    autoZoom();
                    zoomButton.setSelectedObj((int) (model.getZoomX() * 100) + "%");
                }
                // Runs after either branch so the new zoom is redrawn.
                update(false, false);
            }
        });

        JLabel horScaling = new JLabel(NbBundle.getMessage(GeoPlotCanvas.class,
                "GeoPlotCanvas.buildToolBar.displayScale"));
        bottomBar.add(horScaling);
        bottomBar.add(zoomButtonX);

        bottomBar.addSeparator();
        bottomBar.setFloatable(false);

    }

    /**
     * 自适应屏幕zoom
     */
    private void autoZoom() {
        // 当前默认的一英寸=25.4mm
        double modelInch = 25.399500000000003;
        // 当前设备每英寸的像素数
        double devInch = Toolkit.getDefaultToolkit().getScreenResolution();
        // Converts from inches to device pixels per millimetre, e.g. 96 dpi gives a scale of about
        // 3.78.
        double scale = devInch / modelInch;
        cgRect modelBox = model.getBoundingBox();
        double width = modelBox.width;
        double height = modelBox.height;

        Rectangle visibleRect = getMainView().getVisibleRect();
        // For example, a 756-pixel-wide view and a model box 100 wide at scale 3.78 give factorX =
        // 756 / 100 / 3.78 = 2.0.
        double factorX = visibleRect.width / width / scale;
        double factorY = visibleRect.height / height / scale;
        // The smaller factor is applied to both axes, so the aspect ratio is kept and the tighter
        // dimension decides the zoom.
        double minFactor = Math.min(factorX, factorY);
        model.zoom(minFactor, minFactor);
    }

    public void doMyLayout() {
        // The cast requires the canvas model to be a GeoPlotModel; any other model type throws
        // ClassCastException.
        GeoPlotModel plotModel = (GeoPlotModel) model;
        plotModel.doMyLayout();
    }

}
