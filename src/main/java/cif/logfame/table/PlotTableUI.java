/*
 * Paints a plot table shape through a renderer, limited to the rows that overlap the given box.
 * Each row's backgrounds and labels are painted first, then every row's cell borders, then the
 * table's outer rectangle, so grid lines lie over all fills and the outline over both. A single
 * Cell object is made in installUI and reused for each cell, reset before every draw. installUI
 * must therefore run before painting.
 */
package cif.logfame.table;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.logfame.table.interfaces.Cell;
import cif.logfame.table.interfaces.ICellAttribute;
import cif.logfame.table.interfaces.ICellSpan;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Font;

public class PlotTableUI implements ShapeUI {

    protected PlotTable table;
    /**
     * Shared scratch cell: its bounding box, text, angle and attribute are overwritten per cell,
     * so settings not reset carry over to the next cell.
     */
    private Cell cell;

    public void paintShape(cgShapeRenderer rd, cgRect bbox) {

        int startRow = 0;
        int endRow = table.getRowCount() - 1;

        lgRect boundingBox = table.getBoundingBox();

        // The first row is looked up only when the table starts above the box, using the offset
        // from the table top; with table top 100 and box top 160 this is getRowIndexAtY(60).
        if (boundingBox.y < bbox.y) {
            startRow = table.getRowModel().getRowIndexAtY(bbox.y - table.getBoundingBox().y);
        }
        // Likewise the last row is clipped only when the table runs past the box bottom.
        if (boundingBox.getMaxY() > bbox.getMaxY()) {
            endRow = table.getRowModel().getRowIndexAtY(bbox.getMaxY() - table.getBoundingBox().y);
        }
        
        for (int row = startRow; row <= endRow; row++) {
            paintRow(rd, bbox, row);
        }
        for (int row = startRow; row <= endRow; row++) {
            paintRowBorder(rd, bbox, row);
        }
        // The outline goes last so it stays on top of cell fills and borders.
        paintRect(rd, bbox);
    }

    public void paintSelectedShape(cgShapeRenderer rd, cgRect bbox) {
    }

    public void installUI(BaseShape shape) {
        this.table = (PlotTable) shape;
        cell = new Cell(table);
    }

    public void uninstallUI(BaseShape shape) {
        table = null;
    }

    protected void paintRect(cgShapeRenderer render, cgRect bbox) {
        cgRectangle r = new cgRectangle(table.getBoundingBox());
        r.setAttribute(table.getAttribute());
        render.render(r, bbox);
    }

    protected void paintRow(cgShapeRenderer rd, cgRect bbox, int row) {
        // Once a cell of this row has met the box, the first cell that misses ends the scan,
        // skipping cells further to the right.
        boolean drawn = false;
        int cellRow;
        int cellColumn;
        ICellSpan cellAtt = table.getCellAttr();

        int numColumns = table.getPlotTableModel().getColumnCount();
        for (int column = 0; column < numColumns; column++) {
            // The rectangle comes from the actual row and column, while color and text come from
            // the cell that owns a merged span.
            cgRect cellRect = table.getCellRect(row, column, true);
            if (cellAtt.isVisible(row, column)) {
                cellRow = row;
                cellColumn = column;
            } else {
                // A hidden cell lies under a span, and its offsets lead to the owning cell; for
                // example an offset of {-1, -2} at (3, 5) reads (2, 3).
                cellRow = row + cellAtt.getSpan(row, column)[0];
                cellColumn = column + cellAtt.getSpan(row, column)[1];
            }
            if (cellRect.intersects(bbox)) {
                drawn = true;
                paintBackground(rd, bbox, cellRect, cellRow, cellColumn);
            } else {
                if (drawn) {
                    break;
                }
            }
        }
        
        // All backgrounds of the row are painted before any label, so a background further right
        // cannot cover a label on its left.
        drawn = false;
        for (int column = 0; column < numColumns; column++) {
            cgRect cellRect = table.getCellRect(row, column, true);
            if (cellAtt.isVisible(row, column)) {
                cellRow = row;
                cellColumn = column;
            } else {
                cellRow = row + cellAtt.getSpan(row, column)[0];
                cellColumn = column + cellAtt.getSpan(row, column)[1];
            }
            if (cellRect.intersects(bbox)) {
                drawn = true;
                paintLabel(rd, bbox, cellRect, cellRow, cellColumn);
            } else {
                if (drawn) {
                    break;
                }
            }
        }
    }

    protected void paintBackground(cgShapeRenderer rd, cgRect bbox, cgRect cellRect, int cellRow, int cellColumn) {
        ICellAttribute cellAttribute = table.getCellAttr();
        cell.setBoundingBox(new lgRect(cellRect));
        cgAttribute attr = cell.getAttribute();

        // Selection is checked on the owning cell, so every covered piece of a span shows as
        // selected together.
        if (table.getSelectionModel().isSelectedCell(new int[]{cellRow, cellColumn})) {
            attr.setFillColor(table.getSelectionBackground());
        } else {
            Color bkGround = cellAttribute.getBackground(cellRow, cellColumn);
            attr.setFillColor(bkGround == null ? table.getBackground() : bkGround);
        }

        cell.drawBackGround(rd, bbox);
    }

    protected void paintLabel(cgShapeRenderer rd, cgRect bbox, cgRect cellRect, int cellRow, int cellColumn) {
        ICellAttribute cellAttribute = table.getCellAttr();
        cell.setBoundingBox(new lgRect(cellRect));
        // The cell takes the table's layer before its label is drawn.
        cell.setLayer(table.getLayer());
        cgAttribute attr = cell.getAttribute();

        // When no font is set, the table's font is used.
        Font f = cellAttribute.getFont(cellRow, cellColumn);
        attr.setFont(f == null ? table.getAttribute().getFont() : f);

        if (table.getSelectionModel().isSelectedCell(new int[]{cellRow, cellColumn})) {
            attr.setLineColor(table.getSelectionForeground());
        } else {
            Color foreGround = cellAttribute.getForeground(cellRow, cellColumn);
            attr.setLineColor(foreGround == null ? table.getForeground() : foreGround);
        }

        int angle = cellAttribute.getCellAngle(cellRow, cellColumn);
        cell.setAngle(angle);

        int align = cellAttribute.getAlign(cellRow, cellColumn);
        cell.setAlign(align);

        Object value = table.getPlotTableModel().getValueAt(cellRow, cellColumn);
        String s = (value == null) ? "" : String.valueOf(value);
        cell.setText(s);

        cell.drawLabel(rd, bbox);
    }

    /**
     * Combined fill-and-label path: a selected cell gets both selection colors at once, and a null
     * cell font keeps whatever font the shared attribute already holds.
     */
    protected void paintCell(cgShapeRenderer rd, cgRect bbox, cgRect cellRect, int cellRow, int cellColumn) {

        ICellAttribute cellAttribute = table.getCellAttr();
        cell.setBoundingBox(new lgRect(cellRect));
        cgAttribute attr = cell.getAttribute();

        if (table.getSelectionModel().isSelectedCell(new int[]{cellRow, cellColumn})) {
            attr.setFillColor(table.getSelectionBackground());
            attr.setLineColor(table.getSelectionForeground());

        } else {
            Color bkGround = cellAttribute.getBackground(cellRow, cellColumn);
            attr.setFillColor(bkGround == null ? table.getBackground() : bkGround);
            Color foreGround = cellAttribute.getForeground(cellRow, cellColumn);
            attr.setLineColor(foreGround == null ? table.getForeground() : foreGround);
        }

        Font f = cellAttribute.getFont(cellRow, cellColumn);
        if (f != null) {
            attr.setFont(f);
        }

        int angle = cellAttribute.getCellAngle(cellRow, cellColumn);
        cell.setAngle(angle);

        int align = cellAttribute.getAlign(cellRow, cellColumn);
        cell.setAlign(align);

        Object value = table.getPlotTableModel().getValueAt(cellRow, cellColumn);
        String s = (value == null) ? "" : String.valueOf(value);
        cell.setText(s);

        cell.draw(rd, bbox);
    }

    protected void paintRowBorder(cgShapeRenderer rd, cgRect bbox, int row) {
        // Same early exit as in paintRow: the first miss after a hit ends the row.
        boolean drawn = false;

        int cellRow;
        int cellColumn;
        ICellSpan cellAtt = table.getCellAttr();

        int numColumns = table.getPlotTableModel().getColumnCount();

        for (int column = 0; column < numColumns; column++) {
            cgRect cellRect = table.getCellRect(row, column, true);

            if (cellAtt.isVisible(row, column)) {
                cellRow = row;
                cellColumn = column;
            } else {
                cellRow = row + cellAtt.getSpan(row, column)[0];
                cellColumn = column + cellAtt.getSpan(row, column)[1];
            }
            if (cellRect.intersects(bbox)) {
                drawn = true;
                paintCellBorder(rd, bbox, cellRect, cellRow, cellColumn);
            } else if (drawn) {
                return;
            }
        }
    }

    protected void paintCellBorder(cgShapeRenderer rd,
            cgRect bbox,
            cgRect cellRect,
            int cellRow,
            int cellColumn) {
        ICellAttribute cellAttribute = table.getCellAttr();
        cell.setBoundingBox(new lgRect(cellRect));
        cgAttribute attr = cell.getAttribute();

        // Colors left on the shared cell by the label pass are cleared before the border draw.
        attr.setFillColor(null);
        attr.setLineColor(null);
        // Column 0 and row 0 get no left or top line, since paintRect draws the outer edge. Each
        // inner grid line is thus drawn once, by the cell to its right or below.
        if (cellColumn == 0) {
            cell.setLeftLine(false);
        } else {
            cell.setLeftLine(cellAttribute.getLeftLine(cellRow, cellColumn));
        }

        if (cellRow == 0) {
            cell.setTopLine(false);
        } else {
            cell.setTopLine(cellAttribute.getTopLine(cellRow, cellColumn));
        }

        // A missing border attribute falls back to a new one built per cell from the table's grid
        // color, style and width.
        cgAttribute leftAttr = cellAttribute.getLeftBorderAttribute(cellRow, cellColumn);
        if (leftAttr == null) {
            leftAttr = new CifGraphicAttribute();
            leftAttr.setLineColor(table.getGridColor());
            leftAttr.setLineStyle(table.getGridStyle());
            leftAttr.setLineWidth(table.getGridWidth());
        }

        cgAttribute topAttr = cellAttribute.getTopBorderAttribute(cellRow, cellColumn);
        if (topAttr == null) {
            topAttr = new CifGraphicAttribute();
            topAttr.setLineColor(table.getGridColor());
            topAttr.setLineStyle(table.getGridStyle());
            topAttr.setLineWidth(table.getGridWidth());
        }

        cell.setLeftAttr(leftAttr);
        cell.setTopAttr(topAttr);
        cell.drawBorder(rd, bbox);
    }
}
