/*
 * Builds an XML plot template from the tracks on the canvas's main layer, and exposes the action
 * as a menu or toolbar entry with icons, localized text and a Ctrl+N accelerator. Running the
 * action does nothing; the XML comes only from calling makeSPJCard directly. makeSPJCard starts
 * from tem(), which writes fixed plot and template settings and leaves the Plot and
 * TemplateSettings elements open. It then adds one TrackSetting per track and closes both
 * elements, so tem() and makeSPJCard must stay paired. appendAttribute writes each graphic
 * attribute as one element with a nested FillColor child.
 */
package com.galmetec.logplot.action;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.track.TrackHead;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.Utilities;
import com.interactive.jcarnac2d.model.interfaces.cgShape;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class OpenSectionAction extends BaseAction {

    public OpenSectionAction(BasePlotCanvas controller) {
        super(controller);
        // The accelerator is stored in the action's value map; getMnemonic below returns the same
        // key code, N.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        // Icons are loaded from the classpath through the NetBeans ImageUtilities; passing true
        // also looks for localized variants of the resource.
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/stom16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/stom24.png", true);
    }

    @Override
    public String getName() {
        // Display texts are looked up by key in this class's resource bundle, so changing a key
        // means changing the bundle too.
        return NbBundle.getMessage(OpenSectionAction.class, "GlassMaskShape.getTipName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(OpenSectionAction.class, "GlassMaskShape.getName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_N;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {

        // do nothing
    }

    /**
     * Returns a whole document: the fixed header, one TrackSetting per Track in the main layer,
     * then the closing tags. Shapes that are not tracks are skipped, so a layer with no tracks
     * gives only the header and the two closing tags.
     */
    public String makeSPJCard() {

        StringBuilder sub = new StringBuilder();

        // The header opens Plot and TemplateSettings; they are closed at the end of this method.
        sub.append(tem());

        // tracks
        int count = controller.getModel().getMainLayer().getTotalShapes();
        cgShape bs;
        Track track;
        TrackHead head;
        CifGraphicAttribute attr;

        // The shape count is read once before the loop, so the layer must not gain or lose shapes
        // while the string is built.
        for (int i = 0; i < count; i++) {
            bs = controller.getModel().getMainLayer().getShape(i);
            if (!(bs instanceof Track)) {
                continue;
            }
            track = (Track) bs;
            head = track.getTrackHead();
            // track attribute
            sub.append("<TrackSetting>");
            // leftPos and rightPos are always 8 and 68 whatever the track. The title goes through
            // escapeXml, so a title of A&B is written as A&amp;B and keeps the attribute well
            // formed.
            sub.append("<TrackAttribute leftPos=\"8\" rightPos=\"68\" titleHeight=\"" + head.getTitleHeight() + "\" name=\"" + escapeXml(String.valueOf(track.getTitle())) + "\"/>");
            // Only the bounding box size is taken from the track; x and y are always written as 0.
            sub.append("<BoundingBox height=\"" + track.getBoundingBox().getHeight() + "\" width=\""+ track.getBoundingBox().getWidth()+ "\" x=\"" + 0 + "\" y=\"" + 0 + "\"/>");
            // frame attribute
            attr = track.getAttribute();
            appendAttribute("FrameAttribute", sub, attr);
            // left attribute
            attr = track.getLeftLineAttr();
            appendAttribute("LeftAttribute", sub, attr);
            // right attribute
            attr = track.getRightLineAttr();
            appendAttribute("RightAttribute", sub, attr);
            // grid attribute
            sub.append("<GridAttribute gridType=\"" + track.getGridType() + "\" gridVisible=\"" + track.getGrid().getGridVisible() + "\">");
            // horizontal major attribute
            attr = track.getGrid().getMajorAttrHor();
            appendAttribute("HoriMajorAttribute", sub, attr);
            // horizontal minor attribute
            attr = track.getGrid().getMinorAttrHor();
            appendAttribute("HoriMinorAttribute", sub, attr);
            // vertical major attribute
            attr = track.getGrid().getMajorAttrVer();
            appendAttribute("VertMajorAttribute", sub, attr);
            // vertical minor attribute
            attr = track.getGrid().getMinorAttrVer();
            appendAttribute("VertMinorAttribute", sub, attr);
            sub.append("</GridAttribute>");
            sub.append("</TrackSetting>");
        }
        sub.append("</TemplateSettings>");
        sub.append("</Plot>");

        return sub.toString();
    }

    /**
     * Writes a labelName element carrying the font name, size and style, the line colour as a
     * packed ARGB int from getRGB, the line width converted from pixels to millimetres, and the
     * line style. The attribute, its font and its line colour must all be non-null, or building
     * the string fails.
     */
    private void appendAttribute(String labelName, StringBuilder sub, CifGraphicAttribute attr) {
        sub.append("<" + labelName + " FillStyle=\"" + attr.getFillStyle() + "\" FontName=\"" + attr.getFont().getName() + "\" FontSize=\"" + attr.getFont().getSize() + "\" FontStyle=\"" + attr.getFont().getStyle() + "\" LineColor=\"" + attr.getLineColor().getRGB() + "\" LineWidth=\"" + Utilities.pixels2MM(attr.getLineWidth()) + "\" Style=\"" + attr.getLineStyle() + "\">");
        // The fill may be a paint that is not a Color, or null; instanceof is false in both cases,
        // so blue is written instead.
        if (attr.getFillColor() instanceof Color) {
            sub.append("<FillColor Color=\"" + ((Color) (attr.getFillColor())).getRGB() + "\"/>");
        } else {
            sub.append("<FillColor Color=\"" + Color.BLUE.getRGB() + "\"/>");
        }
        sub.append("</" + labelName + ">");
    }

    private static String escapeXml(String s) {
        // The ampersand is replaced first, so entities added by the later replacements are not
        // escaped again: a<b becomes a&lt;b, not a&amp;lt;b.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Returns the fixed start of the document. Only the unit and table names vary, and they come
     * from the resource bundle. Plot and TemplateSettings are left open for makeSPJCard to close.
     */
    private String tem() {
        StringBuilder sub = new StringBuilder();
        // plot head
        sub.append("<Plot Application=\"CifWin\">");
        // plot size
        sub.append("<Context BottomMargin=\"5.0\" LeftMargin=\"0.0\" RightMargin=\"5.0\" TopMargin=\"0.0\" height=\"745\" width=\"1406\" BasePosX=\"0\" BasePosY=\"0\"/>");
        sub.append("<TemplateSettings>");
        /**
         * 标尺
         */
        sub.append("<ScaleData Height=\"10\" LargeFtr=\"1.0\" LargeNum=\"2\" LargeRlev=\"100\" LargeUnit=\"" + NbBundle.getMessage(OpenSectionAction.class, "OpenSectionAction.tem.meter") + "\" SmallFtr=\"1.0\" SmallNum=\"2\" SmallUnit=\"" + NbBundle.getMessage(OpenSectionAction.class, "OpenSectionAction.tem.meter") + "\" />");
        // These map, auto-create and layer settings are literal values written as they stand; they
        // do not depend on the canvas.
        sub.append("<MapAttribute SymbolRadius=\"10\" LineWidth=\"0.5\" FontHeight=\"20\" LayerDispID=\"0x04\" planeDispID=\"0x07\" BaseSampErr=\"1\" BaseFindErr=\"1\" FaultDist=\"5\" LegendCols=\"4\" CrvRlev=\"0.25\" BodyAxis=\"true\" InsPts=\"10\"/>");
        sub.append("<AutoCreate ByWellSeg=\"0\" AltiAlign=\"1\" VertTop=\"1200\" VertBtm=\"0\" PlaneFlag=\"0xf1\" Distance=\"-300\" YYRto=\"4\" HeadMode=\"0\" NameUOff=\"26\" SymbUOff=\"26.5\" SymbHeight=\"16\" SymbRadius=\"8\" BodyWW=\"14\" USpaceDepHH=\"5\" DSpaceDepHH=\"10\" LineWW=\"1\" CrvNameHH=\"12\" CrvScaleHH=\"9\" LayerLPos=\"-7\" LayerRPos=\"7\" ResSgnlLPos=\"-7\" ResSgnlRPos=\"7\" PrevGridCnt=\"0\" NextGridCnt=\"51\"/>");
        sub.append("<LayerAttribute DlayerTableName=\"" + NbBundle.getMessage(OpenSectionAction.class, "OpenSectionAction.tem.stratigraphicData") + "\" fillColor=\"0xffffff\" DlayerTopWW=\"1\" DlayerBtmWW=\"1\" SlayerTableName=\"" + NbBundle.getMessage(OpenSectionAction.class, "OpenSectionAction.tem.sandLayerData") + "\" SlayerTopWW=\"0.5\" SlayerBtmWW=\"0.5\" YlayerTableName=\"" + NbBundle.getMessage(OpenSectionAction.class, "OpenSectionAction.tem.reservoirData") + "\" YlayerTopWW=\"0.5\" YlayerBtmWW=\"0.5\" MinInterLayerHH=\"0.1\"/>");
        sub.append("<MapFrmAttribute/>");
        sub.append("<DiviAttribute DiviWW=\"0.5\"/>");
        sub.append("<FaultAttribute DiviWW=\"1\"/>");
        return sub.toString();
    }
}
