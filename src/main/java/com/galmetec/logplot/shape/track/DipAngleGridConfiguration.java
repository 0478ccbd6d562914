/*
 * Keeps one shared static list of DipAngleGrid styles, filled once from
 * draw/DipAngleGridConfig.xml under the installation resource path when the class is first
 * initialized. save rewrites that file from the same list that getDipAngleGridList hands out, so
 * edits made to the returned list are what gets written. If nothing was loaded, the list is seeded
 * with a default style on the first request.
 */
package com.galmetec.logplot.shape.track;

import cif.base.Global;

import com.galmetec.plotutil.util.XmlReadWrite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DipAngleGridConfiguration {

    private static ArrayList<DipAngleGrid> dipAngleGrids = new ArrayList<>();

    static {
        load();
    }

    public static void save() {
        XmlReadWrite xml = new XmlReadWrite(Global.getInstallationResourcePath()
                + File.separator + "draw" + File.separator + "DipAngleGridConfig.xml");
        xml.createDoc();
        Element root = xml.writeElement("incline-angle-track-attribute");
        xml.writeVersion(root);
        xml.writeNode(root);
        for (DipAngleGrid dipAngleGrid : dipAngleGrids) {
            // Styles without width shares are left out of the file entirely.
            if (dipAngleGrid.getWidthShares() == null || dipAngleGrid.getWidthShares().length == 0) {
                continue;
            }
            Element styleNode = xml.writeElement("style-attr");
            xml.writeNode(root, styleNode);
            Element attrNode = xml.writeElement("attr");
            xml.writeAttribute(attrNode, "name", dipAngleGrid.getStyleName());
            // Arrays are joined with "-" so that load can read them back with splitDouble and
            // splitInt, which treat "-" as a separator.
            xml.writeAttribute(attrNode, "width-percents", DipAngleGrid.joinDouble(dipAngleGrid.getWidthShares(), "-"));
            xml.writeAttribute(attrNode, "start-angle", DipAngleGrid.joinDouble(dipAngleGrid.getStartAngleRanges(), "-"));
            xml.writeAttribute(attrNode, "end-angle", DipAngleGrid.joinDouble(dipAngleGrid.getEndAngleRanges(), "-"));
            xml.writeAttribute(attrNode, "subscale-number",
                    DipAngleGrid.joinInt(dipAngleGrid.getSubScaleNumber(), "-"));
            xml.writeNode(styleNode, attrNode);
        }
        xml.writeXMLToFile();
    }

    private static void load() {
        XmlReadWrite xml = new XmlReadWrite();
        File file = new File(Global.getInstallationResourcePath()
                + File.separator + "draw" + File.separator + "DipAngleGridConfig.xml");
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            return;
        }
        // An empty file is not parsed: the stream is closed and the list is left unchanged.
        if (file.length() == 0) {
            try {
                inputStream.close();
            } catch (IOException ex) {
            }
            return;
        }
        xml.parseDoc(inputStream);
        // The list is rebuilt from the file rather than appended to.
        dipAngleGrids.clear();
        Node root = xml.getRootNode();
        ArrayList<Node> list = xml.findNodeList(root, "style-attr");
        for (Node subNode : list) {
            Node attrNode = xml.findNode(subNode, "attr");
            DipAngleGrid dipAngleGrid = new DipAngleGrid(xml.parseAttribute(attrNode, "name"));
            dipAngleGrid.setWidthShares(DipAngleGrid.splitDouble(xml.parseAttribute(attrNode, "width-percents")));
            dipAngleGrid.setStartAngleRanges(DipAngleGrid.splitDouble(xml.parseAttribute(attrNode, "start-angle")));
            dipAngleGrid.setEndAngleRanges(DipAngleGrid.splitDouble(xml.parseAttribute(attrNode, "end-angle")));
            dipAngleGrid.setSubScaleNumber(DipAngleGrid.splitInt(xml.parseAttribute(attrNode, "subscale-number")));
            dipAngleGrids.add(dipAngleGrid);
        }
    }

    public static ArrayList<DipAngleGrid> getDipAngleGridList() {
        // The default has nine 10-degree bands from 0 to 90 degrees, whose width shares sum to 100
        // (15+15+10+10+10+5+5+5+5). The first two bands get 5 sub-scales and the rest get 2. The
        // default is added to the shared list itself, so a later save writes it out.
        if (dipAngleGrids.isEmpty()) {
            DipAngleGrid dag = new DipAngleGrid(NbBundle.getMessage(DipAngleGridConfiguration.class,
                    "DipAngleGridConfiguration.defaultName"));
            dag.setWidthShares(DipAngleGrid.splitDouble("15-15-10-10-10-5-5-5-5"));
            dag.setSubScaleNumber(DipAngleGrid.splitInt("5-5-2-2-2-2-2-2-2"));
            dag.setStartAngleRanges(DipAngleGrid.splitDouble("0-10-20-30-40-50-60-70-80"));
            dag.setEndAngleRanges(DipAngleGrid.splitDouble("10-20-30-40-50-60-70-80-90"));
            dipAngleGrids.add(dag);
        }
        return dipAngleGrids;
    }
}
