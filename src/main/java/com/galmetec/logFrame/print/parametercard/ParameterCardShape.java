/*
 * A printable label shape that shows the text of a parameter card taken from a data source. When
 * it sits on a PrintCanvas in edit mode, draw paints a placeholder instead: a bordered box with an
 * image and a repeated, embossed path/name caption. In every other case the inherited label
 * drawing shows the text. updateDataSource loads the card lines into the label text, and
 * adjustSize then resizes the bounding box from the label that getOriginalLabel builds. Dragging
 * clamps a device-space rubber rectangle to the canvas's left and top margins. save writes the
 * card fields as XML attributes around the superclass content.
 */
package com.galmetec.logFrame.print.parametercard;

import cif.base.Global;
import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.baseplot.IPrintShape;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ITextEditer;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logFrame.print.Replaceable;
import com.galmetec.logFrame.shape.annotate.lgLabel;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgImage;
import com.interactive.jcarnac2d.model.shapes.cgLabel;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Only handles 1, 3, 5 and 7 (the corners) are used, and the only drag operation handled is 0,
 * which moves the shape.
 */
public class ParameterCardShape extends lgLabel implements IPrintShape, Replaceable, ITextEditer {

    private String plotName; // 绘图名称
    private String iconFileName = ""; // 加载图标名称

    private String filePath = ""; // 数据源与文件路径
    private int cardFileSource = 1; // 卡片文件来源
    private boolean carded = true; // 是否为卡片

    /**
     * In drawVirtualMap the thumbnail takes precedence over this icon, and the icon takes
     * precedence over iconFileName.
     */
    private ImageIcon nodeIcon; // 加载图标
    private Image thumbnail; // 绘图绑定的缩略图

    /**
     * Text align 1 anchors the label at the box's min X/min Y, left-aligned with a leading space
     * on each line (see getOriginalLabel); adaptive sizing is then applied through adjustSize.
     */
    public ParameterCardShape() {
        super();
        _attr.setFillStyle(1);
        this.setAdaptiveHeight(true);
        this.setAdaptiveWidth(true);
        this.setAutoWrap(false);
        this.setTextAlign(1);
    }

    /**
     * Returns the location of the handles.<br>
     */
    @Override
    public lgPoint getHandle(int nHandle) {
        // Corners go clockwise from handle 1 at (minX, minY) to handle 7 at (minX, maxY); any
        // other handle number returns (0, 0).
        double x = 0.0;
        double y = 0.0;
        switch (nHandle) {
            case 1:
                x = _bbox.getMinX();
                y = _bbox.getMinY();
                break;
            case 3:
                x = _bbox.getMaxX();
                y = _bbox.getMinY();
                break;
            case 5:
                x = _bbox.getMaxX();
                y = _bbox.getMaxY();
                break;
            case 7:
                x = _bbox.getMinX();
                y = _bbox.getMaxY();
                break;
        }
        return new lgPoint(x, y);
    }

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        // The placeholder is drawn only for a PrintCanvas in EDIT_MODE; other canvases and modes
        // draw the label text.
        BasePlotCanvas printCanvas = super.getPlotCanvas();
        if (printCanvas instanceof PrintCanvas) {
            if (((PrintCanvas) printCanvas).getDisplayMode() == PrintCanvas.EDIT_MODE) {
                drawVirtualMap(render, bbox);
            } else {
                super.draw(render, bbox);
            }
        } else {
            super.draw(render, bbox);
        }
    }

    // 设计模式下绘制虚拟绘图
    private void drawVirtualMap(cgShapeRenderer render, cgRect bbox) {
        // This fresh attribute is used for the file icon and the caption; its font name and style
        // seed the 18-point caption font.
        cgAttribute attr = new CifGraphicAttribute();

        // 绘制边框
        _attr.setFillColor(Color.white);
        _attr.setLineColor(Color.black);
        DrawSupport.drawRectangle(render, _bbox, _attr);
        // Image priority is thumbnail, then node icon; with neither, the icon file from the
        // resources folder is tried.
        Image image = null;
        if (thumbnail != null) {
            image = thumbnail;
        } else if (nodeIcon != null) {
            image = nodeIcon.getImage();
        }
        if (image != null) {
            // 绘制图片
            AffineTransform transform = new AffineTransform();
            // The image is fitted to the device-space box by the smaller of the two ratios, capped
            // at 5, then multiplied by the model zoom. For a 400x200 px box and a 100x100 image,
            // xFactor 4 and yFactor 2 give a factor of 2.
            cgRect dpRect = Utilities.MP2DP(render, _bbox);
            double xFactor = dpRect.width / (double) image.getWidth(null);
            double yFactor = dpRect.height / (double) image.getHeight(null);
            // 最多放大5倍
            double factor = Math.min(xFactor, yFactor);
            double imageFactor = Math.min(factor, 5);
            double zoomFactor = getModel().getZoomFactor() * imageFactor;
            transform.translate(dpRect.x, dpRect.y);
            transform.scale(zoomFactor, zoomFactor);
            render.getGraphics().drawImage(image, transform, null);
        } else if (iconFileName != null && !iconFileName.equals("")) {
            try {
                // Icon files are looked up under the installation's taskPane/icons resource
                // folder.
                String resourceIconsPath = Global.getInstallationResourcePath("taskPane", "icons");
                if (resourceIconsPath != null) {
                    resourceIconsPath += File.separator + iconFileName;
                }
                File file = new File(resourceIconsPath);
                BufferedImage plotImage = ImageIO.read(file);
                // ImageIO.read returns null for formats it cannot decode; throwing routes that
                // case into the same catch, so no image is drawn.
                if (plotImage == null) {
                    throw new IOException("Unsupported image format: " + file);
                }
                // Pixels are converted to millimetres and enlarged 5 times, then each side is
                // clamped to the box separately, so a clamped image can change its aspect ratio.
                double imageWidth = Utilities.pixels2MM(plotImage.getWidth()) * 5.0F;
                double imageHeight = Utilities.pixels2MM(plotImage.getHeight()) * 5.0F;
                if (imageWidth > _bbox.getWidth()) {
                    imageWidth = _bbox.getWidth();
                }
                if (imageHeight > _bbox.getHeight()) {
                    imageHeight = _bbox.getHeight();
                }
                cgImage desImage = new cgImage(_bbox.x, _bbox.y, imageWidth, imageHeight, plotImage, true, true);
                desImage.setAttribute(attr);
                desImage.render(render, _bbox);
            } catch (IOException ex) {
            }
        }

        // 添加绘图名及其所在目录名
        String text = filePath + File.separator + plotName;
        final String name = attr.getFont().getName();
        final int style = attr.getFont().getStyle();
        // Fixed caption size; it also offsets the rotated caption's x below.
        final int size = 18;
        attr.setFont(new Font(name, style, size));
        // The main window's font metrics supply the render context used to measure the caption
        // width and height.
        FontMetrics fm = WindowManager.getDefault().getMainWindow().getFontMetrics(attr.getFont());
        Rectangle2D textbox = attr.getFont().getStringBounds(text, fm.getFontRenderContext());
        // shapeBox is the bounding box in device coordinates; the clip keeps the caption copies
        // inside it.
        Rectangle2D shapeBox = render.getTransformation().transformRect(_bbox, null);
        render.setClipping((int) shapeBox.getMinX(), (int) shapeBox.getMinY(), (int) shapeBox.getMaxX(),
                (int) shapeBox.getMaxY());
        // Half a device pixel in model units: the black copy is shifted up-left and the gray copy
        // down-right around the white one, giving an embossed look.
        final double offset1 = 0.5 / render.getTransformation().getScaleX();
        // A caption wider than the box but shorter than the box height is drawn at 270 degrees and
        // stacked down the box.
        if (shapeBox.getWidth() < textbox.getWidth() && shapeBox.getHeight() > textbox.getWidth()) {
            // Copies are height / (3 × text width), at least 1. A 1000 px height with a 150 px
            // caption gives 2 copies, at 1/3 and 2/3 of the height.
            int numX = (int) (shapeBox.getHeight() / (textbox.getWidth() * 3));
            if (numX < 1) {
                numX = 1;
            }
            for (int ii = 0; ii < numX; ii++) {
                // x is the box centre shifted by half the zoomed font size.
                double x = _bbox.x + (_bbox.width / 2) + size * getModel().getZoomFactor() / 2;
                double y = _bbox.y + (_bbox.height * (ii + 1) / (numX + 1));
                attr.setLineColor(Color.BLACK);
                DrawSupport.sDrawFmtText(render, _bbox, attr, x - offset1, y - offset1, text,
                        5, 270.0F, 0, 0, 0);
                attr.setLineColor(Color.GRAY);
                DrawSupport.sDrawFmtText(render, _bbox, attr, x + offset1, y + offset1, text,
                        5, 270.0F, 0, 0, 0);
                attr.setLineColor(Color.WHITE);
                DrawSupport.sDrawFmtText(render, _bbox, attr, x, y, text, 5, 270.0f, 0, 0, 0);
            }
        } else {
            // Columns are width / (3 × text width) and rows are height / (10 × text height), each
            // at least 1. Copies sit at (i+1)/(n+1) of each side, so a 900 px width with a 150 px
            // caption gives 2 columns, at 1/3 and 2/3.
            int numX = (int) (shapeBox.getWidth() / (textbox.getWidth() * 3));
            int numY = (int) (shapeBox.getHeight() / (textbox.getHeight() * 10));
            if (numX < 1) {
                numX = 1;
            }
            if (numY < 1) {
                numY = 1;
            }
            for (int ii = 0; ii < numX; ii++) {
                for (int jj = 0; jj < numY; jj++) {
                    double x = _bbox.x + (_bbox.width * (ii + 1) / (numX + 1));
                    double y = _bbox.y + (_bbox.height * (jj + 1) / (numY + 1));
                    attr.setLineColor(Color.BLACK);
                    DrawSupport.sDrawFmtText(render, _bbox, attr, x - offset1, y - offset1, text,
                            5, 0.0F, 0, 0, 0);
                    attr.setLineColor(Color.GRAY);
                    DrawSupport.sDrawFmtText(render, _bbox, attr, x + offset1, y + offset1, text,
                            5, 0.0F, 0, 0, 0);
                    attr.setLineColor(Color.WHITE);
                    DrawSupport.sDrawFmtText(render, _bbox, attr, x, y, text, 5, 0.0f, 0, 0, 0);

                }
            }
        }
        // The clip is widened again to a 9999 × 9999 area from the origin once the caption has
        // been drawn.
        render.setClipping(0, 0, 9999, 9999);
    }

    /**
     * Builds the label from the text split at newline characters.
     */
    public cgLabel getOriginalLabel() {
        return this.getOriginalLabel("\n", "\n");
    }

    /**
     * The anchor and alignment follow the text-align code. Codes outside the switch keep the
     * centre anchor, alignment 3 and no padding. alignData 1 adds a leading space to each line and
     * 2 adds a trailing one.
     */
    private cgLabel getOriginalLabel(String lineSeparator, String lineEnding) {
        cgLabel label = null;
        int alignData = 0; // 左右对齐模式：左对齐时在行首加空格，右对齐时在行尾加空格
        double anchorX = _bbox.getCenterX();
        double anchorY = _bbox.getCenterY();
        int alignment = 3;
        switch (this.getTextAlign()) {
            case 1:
                anchorX = _bbox.getMinX();
                anchorY = _bbox.getMinY();
                alignment = 1;
                alignData = 1;
                break;
            case 2:
                anchorX = _bbox.getMinX();
                anchorY = _bbox.getMaxY();
                alignment = 1;
                alignData = 1;
                break;
            case 3:
                anchorX = _bbox.getMaxX();
                anchorY = _bbox.getMinY();
                alignment = 2;
                alignData = 2;
                break;
            case 4:
                anchorX = _bbox.getMaxX();
                anchorY = _bbox.getMaxY();
                alignment = 2;
                alignData = 2;
                break;
            case 7:
                anchorX = _bbox.getMinX();
                anchorY = _bbox.getCenterY();
                alignment = 1;
                alignData = 1;
                break;
            case 8:
                anchorX = _bbox.getCenterX();
                anchorY = _bbox.getMaxY();
                alignment = 3;
                break;
            case 9:
                anchorX = _bbox.getMaxX();
                anchorY = _bbox.getCenterY();
                alignment = 2;
                alignData = 2;
                break;
            case 10:
                anchorX = _bbox.getCenterX();
                anchorY = _bbox.getMinY();
                alignment = 3;
                break;
        }
        String[] lineTexts = null;
        FontMetrics fm = WindowManager.getDefault().getMainWindow().getFontMetrics(_attr.getFont());
        FontRenderContext fontRenderContext = fm.getFontRenderContext();
        Font font = _attr.getFont();

        // The shape's device-space width is the wrap limit.
        Rectangle2D shapeBox = this.getModel().getTransformation().transformRect(_bbox, null);
        int width = Function.sToInteger(shapeBox.getWidth());
        // lineSeparator is used as a regular expression by split.
        String[] texts = this.getText().split(lineSeparator);
        ArrayList<String> strings = new ArrayList<String>();
        for (String text : texts) {
            if (this.isAutoWrap()) {
                int from = 0;
                // The substring from 'from' to i grows until its width exceeds the limit; the part
                // before i is emitted as a line and the next line restarts at i-1. With a limit of
                // 50 and 10 px characters, "abcdef" overflows at i=6, giving "abcde", and the
                // remainder adds "f".
                for (int i = 1; i <= text.length(); i++) {
                    int width1 = Function.sToInteger(font.getStringBounds(text.substring(from, i), fontRenderContext).getWidth());
                    if (width1 > width) {
                        if (alignData == 1) {
                            strings.add(" " + text.substring(from, i - 1));
                        } else if (alignData == 2) {
                            strings.add(text.substring(from, i - 1) + " ");
                        } else {
                            strings.add(text.substring(from, i - 1));
                        }
                        from = i - 1;
                    }
                }
                if (alignData == 1) {
                    strings.add(" " + text.substring(from));

                } else if (alignData == 2) {
                    strings.add(text.substring(from) + " ");
                } else {
                    strings.add(text.substring(from));

                }
            } else {
                if (alignData == 1) {
                    strings.add(" " + text);
                } else if (alignData == 2) {
                    strings.add(text + " ");
                } else {
                    strings.add(text);
                }
            }
        }
        lineTexts = strings.toArray(new String[0]);
        // The label height is the text size in device space while its origin stays in model space;
        // the text angle is converted from degrees to radians.
        label = new cgLabel(anchorX, anchorY, 0, this.getTextSize(), alignment, lineTexts, true, true);
        label.setOrgInDeviceSpace(false);
        label.setSizeInDeviceSpace(true);
        label.setScalableHeightEnabled(true);
        // After construction, the label alignment is replaced by the raw text-align code.
        label.setAlignment(this.getTextAlign());
        label.setRotationAngle((float) (this.getTextAngle() * 3.14159265 / 180.0));
        label.setAttribute(_attr);
        return label;
    }

    /**
     * Records the path and the card flag and clears the text. Only when both dataPath and plotName
     * are non-empty does it read the stream from the canvas's data-source factory. The text is set
     * after the catch, so a read that fails partway keeps the lines read so far. The box is
     * resized in every case, and empty text gets the 50 × 10 default.
     */
    public void updateDataSource(String dataPath, boolean carded) {
        filePath = dataPath;
        this.carded = carded;
        this._text = "";
        if (!dataPath.isEmpty() && !plotName.isEmpty()) {
            String text = "";
            String sep = "";
            try {
                InputStream is = this.getPlotCanvas().getPlotDataSourceFactory()
                        .getInputStreamByDataSource(dataPath, plotName);
                if (is != null) {
                    InputStreamReader inputReader = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(inputReader);
                    try {
                        String temp = null;
                        while ((temp = reader.readLine()) != null) {
                            // sep starts empty, so lines are joined by newlines with no leading or
                            // trailing one.
                            text += sep + temp;
                            sep = "\n";
                        }
                    } finally {
                        reader.close();
                        inputReader.close();
                    }
                }
            } catch (Exception ex) {
                Debugging.printStackTrace(ex);
            }
            this._text = text;
        }

        adjustSize();
    }

    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        // Selection marks are drawn at the four corner handles only.
        DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr, getHandle(1));
        DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr, getHandle(3));
        DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr, getHandle(5));
        DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr, getHandle(7));
    }

    @Override
    public int checkStatus(BaseView view, Point vp) {
        // Hit test: a 5-pixel square around the click, converted to model units, widens the box by
        // half its size on each side. The result is 0 (move) inside and -1 outside, or -1 when the
        // conversion gives null.
        lgPoint pt = view.DP2MP(vp);
        lgRect ptBox = new lgRect();
        ptBox.setRect(vp.x - 2.5, vp.y - 2.5, 5.0, 5.0);
        ptBox = view.DP2MP(ptBox);
        if (ptBox == null) {
            return -1;
        }
        lgRect bbox = new lgRect(_bbox);
        bbox.increase(ptBox.width / 2.0, ptBox.height / 2.0);
        if (!bbox.contains(pt)) {
            return -1;
        }
        return 0;
    }

    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        // Only operation 0 offsets the rubber rectangle. Its absolute device left/top (view
        // position added) may not pass the canvas margins scaled to device units. With scaleX 4,
        // left space 10 and view x 30, rubber.x cannot go below 10.
        lgRect rubber = view.MP2DP(_bbox);
        switch (operType) {
            case 0:
                rubber.x += dx;
                rubber.y += dy;
                break;
        }
        double scaleX = getModel().getTransformation().getScaleX();
        double scaleY = getModel().getTransformation().getScaleY();
        if (rubber.x + view.getViewPosition().x - scaleX * this.getPlotCanvas().getLeftSpace() < 0) {
            rubber.x = scaleX * this.getPlotCanvas().getLeftSpace() - view.getViewPosition().x;
        }
        if (rubber.y + view.getViewPosition().y - scaleY * this.getPlotCanvas().getTopSpace() < 0) {
            rubber.y = scaleY * this.getPlotCanvas().getTopSpace() - view.getViewPosition().y;
        }
        DrawSupport.drawXOR(view, rubber);
    }

    @Override
    public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        // Applies the same offset and clamp as drag, so the final position matches the XOR
        // preview, then moves the box without resizing it.
        lgRect rubber = view.MP2DP(_bbox);
        switch (operType) {
            case 0:
                rubber.x += dx;
                rubber.y += dy;
                break;
        }
        double scaleX = getModel().getTransformation().getScaleX();
        double scaleY = getModel().getTransformation().getScaleY();
        if (rubber.x + view.getViewPosition().x - scaleX * this.getPlotCanvas().getLeftSpace() < 0) {
            rubber.x = scaleX * this.getPlotCanvas().getLeftSpace() - view.getViewPosition().x;
        }
        if (rubber.y + view.getViewPosition().y - scaleY * this.getPlotCanvas().getTopSpace() < 0) {
            rubber.y = scaleY * this.getPlotCanvas().getTopSpace() - view.getViewPosition().y;
        }
        this.movePositionn(view.DP2MP(rubber));
    }

    @Override
    public int getType() {
        // The type code is the annotation shape type plus 100.
        return BaseShape.SHAPE_ANNO + 100;
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        // Every card shape gets the same shared properties panel.
        return ParameterCardPropertiesPanel.getProPane();
    }

    @Override
    public String getNodeName() {
        return plotName;
    }

    @Override
    public String getTipName() {
        return plotName;
    }

    @Override
    public ImageIcon getNodeIcon() {
        return nodeIcon;
    }

    public void setNodeIcon(ImageIcon nodeIcon) {
        this.nodeIcon = nodeIcon;
    }

    public Image getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Image thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String getIdentityName() {
        return "ParameterCardShape";
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public String getPlotName() {
        return plotName;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getCardFileSource() {
        return cardFileSource;
    }

    public void setCardFileSource(int cardFileSource) {
        this.cardFileSource = cardFileSource;
    }

    public boolean isCarded() {
        return carded;
    }

    public void setCarded(boolean carded) {
        this.carded = carded;
    }

    public String getObjName() {
        // Uses the runtime class, so subclasses report their own name.
        return this.getClass().getName();
    }

    @Override
    public void setBoundingBox(lgRect bbox) {
        // x and y pass through the model's adjustX/adjustY while the size is copied as given;
        // movePositionn below copies x and y unadjusted.
        _bbox.x = getModel().adjustX(bbox.x);
        _bbox.y = getModel().adjustY(bbox.y);
        _bbox.width = bbox.width;
        _bbox.height = bbox.height;
    }

    /**
     * Moves the bounding box of shape.<br>
     */
    public void movePositionn(lgRect bbox) {
        _bbox.x = bbox.x;
        _bbox.y = bbox.y;
    }

    public void adjustSize() {
        cgLabel label = this.getOriginalLabel();
        // The label size in pixels is converted to millimetres; null or blank text falls back to a
        // 50 × 10 box.
        double height1 = Utilities.pixels2MM(label.getHeight());
        double width1 = Utilities.pixels2MM(label.getWidth());
        if (this.getText() == null || this.getText().trim().isEmpty()) {
            height1 = 10;
            width1 = 50;
        }
        adjustSize(width1, height1);
    }

    public void adjustSize(double width, double height) {
        // Keeps the origin and calls the superclass setter, bypassing the adjustX/adjustY done by
        // this class's setBoundingBox.
        lgRect newRect = new lgRect(_bbox);
        newRect.width = width;
        newRect.height = height;
        super.setBoundingBox(newRect);
    }

    // 右键菜单设定
    @Override
    public JPopupMenu getPopupMenu(MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(this.getModel().getPlotCanvas().deleteAction);
        menu.addSeparator();
        menu.add(DrawUtils.createOrderMenu(this.getModel().getPlotCanvas()));
        menu.addSeparator();
        menu.add(this.getModel().getPlotCanvas().propertiesAction);
        return menu;
    }

    @Override
    public void mouseDoubleClicked(MouseEvent e) {
        // The inner box moves its left and top edges in by 2.5 px; the right and bottom edges
        // stay. In-place editing starts only inside it in PREVIEW_MODE, and every other
        // double-click opens the properties dialog. The cast assumes the canvas is a PrintCanvas.
        Point point = e.getPoint();
        final BaseView view = (BaseView) e.getSource();
        lgRect minBox = view.MP2DP(_bbox);
        minBox.x += 2.5;
        minBox.y += 2.5;
        minBox.width -= 2.5;
        minBox.height -= 2.5;
        if (minBox.contains(point)
                && ((PrintCanvas) this.getPlotCanvas()).getDisplayMode() == PrintCanvas.PREVIEW_MODE) {
            cellEditing((BaseView) e.getSource());
        } else {
            this.getPlotCanvas().showPropertiesDialog();
        }
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        // Superclass state loads first; each attribute keeps its current value when absent, and
        // the XML "isCard" attribute fills the carded field.
        super.load(root, xml, isCard, drawVersion);
        plotName = xml.parse(root, "plotName", plotName);
        filePath = xml.parse(root, "filePath", filePath);
        cardFileSource = xml.parseInt(root, "cardFileSource", cardFileSource);
        iconFileName = xml.parse(root, "iconFileName", iconFileName);
        carded = xml.parseBoolean(root, "isCard", carded);
    }

    @Override
    public void save(Element parent, XmlReadWrite xml, boolean isCard) {
        // The layout is a ParameterCardShape element holding the attributes and the superclass
        // content, then a Plot child naming the registor class, all appended to parent.
        Element node = xml.writeElement("ParameterCardShape");

        xml.writeAttribute(node, "plotName", getPlotName());
        // The file path is stored only when saving as a card. Otherwise the text is cleared before
        // super.save, so the card contents are not written, and restored afterwards.
        String savedText = this._text;
        if (isCard) {
            xml.writeAttribute(node, "filePath", getFilePath());
        } else {
            this._text = "";
        }
        xml.writeAttribute(node, "cardFileSource", Integer.toString(cardFileSource));
        xml.writeAttribute(node, "iconFileName", getIconFileName());
        xml.writeAttribute(node, "isCard", Boolean.toString(carded));

        super.save(node, xml, isCard);
        this._text = savedText;

        Element plot = xml.writeElement("Plot");
        // Subclasses change the registor recorded here by overriding getRegistorClassName.
        xml.writeAttribute(plot, "plotRegistor", getRegistorClassName());
        xml.writeNode(node, plot);
        xml.writeNode(parent, node);
    }

    @Override
    public String getCardExtension() {
        return ".inp";
    }

    public String getRegistorClassName() {
        return ParameterCardPrintRegistor.class.getName();
    }

    @Override
    public String getCardName() {
        return getPlotName();
    }

    @Override
    public void setCard(int cardFileSource, String filePath, String plotName) {
        // Sets the card fields only; the text is not reloaded until updateDataSource runs.
        this.carded = true;
        this.cardFileSource = cardFileSource;
        this.filePath = filePath;
        this.plotName = plotName;
    }
}
