/*
 * Draws a mud-logging profile annotation and stores its parameters. draw collects five lithology
 * codes from the MudProfileParameters held in pattern, has the default MetaManager render them
 * into an image the size of the shape's box, and paints that image there. save and load write and
 * read those parameters as attributes of one MudProfileParameter child element, then hand off to
 * the base class. copy clones the parameters so the two shapes do not share them.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.resource.ResourceObject;
import cif.resource.vectorlib.MetaManager;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 录井剖面图
 *
 */

public class MudProfile extends BaseAnnotationShape {

    private ArrayList<ResourceObject> resource = new ArrayList<>();                // 资源列表
    private double stdep;                   // 起始深度
    private double endep;                   // 结束深度
    /**
     * Drawing and persistence both read this object; setLithPattern shares the instance it is
     * given, while copy installs a clone.
     */
    private MudProfileParameters pattern = new MudProfileParameters();                 // 录井剖面参数
    /**
     * Passed to the image builder as a float, together with chDrawMode and oilGasColumnWidth.
     */
    public double singleHH = 10;
    public char chDrawMode = (char) 0xff; // 绘图模式
    public float oilGasColumnWidth = 20.0F; // 油气列宽度
    /**
     * Rebuilt on every draw, so it is null before the first draw and afterwards holds the codes
     * last rendered.
     */
    public String [] codes;

    public MudProfile() {

    }

    @Override
    public String getNodeName() {
        // Looks up the localised label under the key MudProfile.getNodeName in the resource bundle
        // of this class's package.
        return NbBundle.getMessage(MudProfile.class, "MudProfile.getNodeName");
    }

    @Override
    public ImageIcon getNodeIcon() {
        return createImageIcon(
                ImageUtilities.loadImage("com/galmetec/logFrame/icons/mudLogging16.png"));
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(MudProfile.class, "MudProfile.getTipName");
    }

    /**
     * getLithPattern and getPattern return the same live object, so a change made through either
     * affects drawing and the next save.
     */
    public MudProfileParameters getLithPattern() {
        return pattern;
    }

    /**
     * Stores the reference itself, so the caller and this shape share one parameter object, which
     * load also writes into.
     */
    public void setLithPattern(MudProfileParameters lithologyPattern) {
        this.pattern = lithologyPattern;
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new MudProfilePropPanel();

    }

    @Override
    public String getIdentityName() {
        return "Mudprofile";
    }

    /**
     * 绘制录井剖面
     * 
     * @param rd   绘图对象
     * @param bbox 需要绘制的范围
     */
    @Override
    public void draw(cgShapeRenderer rd, cgRect bbox) {
        // 毫米坐标转为像素坐标
        cgRect box = com.galmetec.plotutil.util.Utilities.MP2DP(rd, this._bbox);

        // The codes run in the order oil occurrence, inclusion, prefix, structure, main lithology,
        // which is the same order compose joins them in.
        codes = new String[5];
        codes[0] = pattern.getOiloccurence();
        codes[1] = pattern.getInclusion();
        codes[2] = pattern.getPrefix();
        codes[3] = pattern.getStruct();
        codes[4] = pattern.getLitho();

        MetaManager mmg = MetaManager.getDefault();
        // The device box is truncated to whole pixels; a box of 120.7 × 40.2 pixels gives a 120 ×
        // 40 image.
        Dimension ds = new Dimension((int)box.width, (int)box.height);
        Color clr = pattern.getBackgroundColor();
        BufferedImage image = mmg.createBufferedImage(codes, ds, clr, (float) this.singleHH, this.oilGasColumnWidth,
                this.chDrawMode);

        Graphics2D g2d = rd.getGraphics();
        // Drawn straight onto the renderer's graphics at the box's truncated position and size.
        g2d.drawImage(image, (int) box.x, (int) box.y, (int) box.width, (int) box.height, null);
    }

    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        super.drag(view, operType, dx, dy, e);
    }

    @Override
    public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        super.dragTo(view, operType, dx, dy, e);
    }

    /**
     * 复制录井剖面对象的私有数据
     *
     * @param shape 被复制对象
     */
    @Override
    public void copy(BaseShape shape) {
        // Base fields are copied first; the cast then requires shape to be a MudProfile, otherwise
        // a ClassCastException is thrown.
        super.copy(shape);

        MudProfile mudProfile = (MudProfile) shape;
        // The clone keeps the two shapes from sharing one parameter object. A shallow clone is
        // enough because the fields are primitives, Strings and a Color, all of which are
        // immutable.
        this.pattern = mudProfile.getLithPattern().clone();
    }

    /**
     * 保存录井剖面对象
     *
     * @param root   :父节点
     * @param xml    :XML序列化对象句柄
     * @param isCard :是否是移动标记
     */
    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {

        // All parameters go into one element attached to root before the base class saves. The
        // attribute names must match those that load reads, including Lithology for the litho
        // field, and name is written as stored, not recomposed.
        Element mudProfileParameter = xml.writeElement("MudProfileParameter");

        // Doubles and the boolean are stored as their String.valueOf text, and the colour is
        // stored through XmlUtil.formatColor.
        xml.writeAttribute(mudProfileParameter, "StartDepth", String.valueOf(pattern.getStartDepth()));
        xml.writeAttribute(mudProfileParameter, "EndDepth", String.valueOf(pattern.getEndDepth()));
        xml.writeAttribute(mudProfileParameter, "Name", pattern.getName());
        xml.writeAttribute(mudProfileParameter, "BackgroundColor", XmlUtil.formatColor(pattern.getBackgroundColor()));
        xml.writeAttribute(mudProfileParameter, "ColorCode", pattern.getColorCode());
        xml.writeAttribute(mudProfileParameter, "Oiloccurence", pattern.getOiloccurence());
        xml.writeAttribute(mudProfileParameter, "Inclusion", pattern.getInclusion());
        xml.writeAttribute(mudProfileParameter, "Prefix", pattern.getPrefix());
        xml.writeAttribute(mudProfileParameter, "Struct", pattern.getStruct());
        xml.writeAttribute(mudProfileParameter, "Lithology", pattern.getLitho());
        xml.writeAttribute(mudProfileParameter, "CoreLoss", String.valueOf(pattern.isCoreLoss()));
        xml.writeNode(root, mudProfileParameter);

        super.save(root, xml, isCard);
    }

    /**
     * 加载录井剖面对象
     *
     * @param root    父节点
     * @param xml     xml句柄
     * @param isCard  是否是移动标记
     * @param drawVersion 绘图版本号
     */
    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {

        // Each parse call receives the field's current value as its default.
        Node parameterNode = xml.findNode(root, "MudProfileParameter");

        // Values are written into the existing pattern object, so any other holder of that object,
        // such as one given through setLithPattern, sees them too.
        pattern.setStartDepth(xml.parseDouble(parameterNode, "StartDepth", pattern.getStartDepth()));
        pattern.setEndDepth(xml.parseDouble(parameterNode, "EndDepth", pattern.getEndDepth()));
        pattern.setName(xml.parse(parameterNode, "Name", pattern.getName()));
        pattern.setBackgroundColor(xml.parseColor(parameterNode, "BackgroundColor", pattern.getBackgroundColor()));
        pattern.setColorCode(xml.parse(parameterNode, "ColorCode", pattern.getColorCode()));
        pattern.setOiloccurence(xml.parse(parameterNode, "Oiloccurence", pattern.getOiloccurence()));
        pattern.setInclusion(xml.parse(parameterNode, "Inclusion", pattern.getInclusion()));
        pattern.setPrefix(xml.parse(parameterNode, "Prefix", pattern.getPrefix()));
        pattern.setStruct(xml.parse(parameterNode, "Struct", pattern.getStruct()));
        pattern.setLitho(xml.parse(parameterNode, "Lithology", pattern.getLitho()));
        pattern.setCoreLoss(xml.parseBoolean(parameterNode, "CoreLoss", pattern.isCoreLoss()));

        // Base-class data is loaded after the parameters, in the same order save uses.
        super.load(root, xml, isCard, drawVersion);

    }


    public ArrayList<ResourceObject> getResource() {
        return resource;
    }

    public void setResource(ArrayList<ResourceObject> resource) {
        this.resource = resource;
    }



    public double getStdep() {
        return stdep;
    }

    public void setStdep(double stdep) {
        this.stdep = stdep;
    }

    public double getEndep() {
        return endep;
    }

    public void setEndep(double endep) {
        this.endep = endep;
    }

    public MudProfileParameters getPattern() {
        return pattern;
    }

    public double getSingleHH() {
        return singleHH;
    }

    public char getChDrawMode() {
        return chDrawMode;
    }

    public float getOilGasColumnWidth() {
        return oilGasColumnWidth;
    }

    /**
     * Returns the array built by the last draw, not a copy.
     */
    public String [] getCodes() {
        return codes;
    }
}
