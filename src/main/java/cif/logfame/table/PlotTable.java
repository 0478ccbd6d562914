/*
 * A table shape for the plot canvas that draws a grid of cells and lets the user move and resize
 * the table, drag row and column borders, select, merge and split cells, edit cells in place, copy
 * and paste cells as tab-separated text, and save the table to XML and load it back. Cell values
 * live in a data model, row heights and column widths in row and column models, merges and fonts
 * in a cell-attribute object, and selected cells in a selection model. The table listens to the
 * data, row and column models and keeps the bounding box and cell attributes in step with their
 * changes. Mouse handling runs in a fixed order: checkStatus classifies the point under the cursor
 * and records the hovered cell, drag draws XOR feedback on every move, and dragTo commits the
 * change. Explicit resizes rescale rows and columns proportionally, while row and column events
 * fit the box to the row and column totals; painting is delegated to an installed UI object.
 */
package cif.logfame.table;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.logfame.table.event.PlotTableColumnModelEvent;
import cif.logfame.table.event.PlotTableColumnModelListener;
import cif.logfame.table.event.PlotTableModelEvent;
import cif.logfame.table.event.PlotTableModelListener;
import cif.logfame.table.event.PlotTableRowModelEvent;
import cif.logfame.table.event.PlotTableRowModelListener;
import cif.logfame.table.interfaces.DefaultCellAttribute;
import cif.logfame.table.interfaces.DoubleDimension;
import cif.logfame.table.interfaces.ICellAttribute;
import cif.logfame.table.interfaces.ICellSpan;
import cif.logfame.table.model.DefaultPlotTableColumnModel;
import cif.logfame.table.model.DefaultPlotTableModel;
import cif.logfame.table.model.DefaultPlotTableRowModel;
import cif.logfame.table.model.DefaultPlotTableSelectionModel;
import cif.logfame.table.model.PlotTableColumn;
import cif.logfame.table.model.PlotTableColumnModel;
import cif.logfame.table.model.PlotTableModel;
import cif.logfame.table.model.PlotTableRow;
import cif.logfame.table.model.PlotTableRowModel;
import cif.logfame.table.model.PlotTableSelectionModel;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ICopyContent;
import com.galmetec.logFrame.ITextEditer;
import com.galmetec.logFrame.shape.annotate.lgRectangle;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements the listener interfaces of all three models so that structural changes reach
 * tableChanged and the row and column callbacks, plus the copy and text-editing contracts used by
 * the canvas.
 */
public class PlotTable extends lgRectangle implements PlotTableModelListener, PlotTableColumnModelListener,
        PlotTableRowModelListener, ICopyContent, ITextEditer {

    /**
     * Per-cell attributes: merge spans and fonts are read from it. tableChanged keeps its row and
     * column counts in step with the data model, and copy replaces it wholesale.
     */
    protected ICellAttribute cellAttr = null;
    protected PlotTableModel dataModel = null;
    protected PlotTableColumnModel columnModel;
    protected PlotTableRowModel rowModel;
    protected PlotTableSelectionModel selectionModel;
    protected Color gridColor;
    protected float gridWidth = (float) 1;
    protected int gridStyle = 1;
    /**
     * Cell found under the cursor by checkStatusCell, or -1 for none. checkStatus resets both
     * indices on every hover, and drag, dragTo and mouseDoubleClicked act on this cell.
     */
    protected int curDragRow = -1;
    protected int curDragColumn = -1;
    protected boolean autoWrap = false;
    protected Color foreground = Color.BLACK;
    protected Color background = Color.WHITE;
    protected Color selectionForeground;
    protected Color selectionBackground;
    protected ShapeUI ui;
    /**
     * Nesting depth of beginUpdate calls. While it is above zero, combine and split skip their own
     * repaint, so endUpdate issues one update(true) for the whole batch.
     */
    protected int updateLevel = 0;
    /**
     * Holds either the device point of the last XOR guide line, so the next drag call can erase it
     * by drawing it again, or the anchor corner of a cell-selection drag. dragTo clears it.
     */
    protected Point curDragPt = null;
    /**
     * Set by checkStatusCell when the cursor is on a cell edge or cell area and cleared by
     * checkStatusBorder. drag and dragTo use it to choose between acting on the whole shape and
     * acting on cells.
     */
    protected boolean selectionCell = false;
    protected boolean canDrag = true;
    /**
     * Operation code for a hit inside a cell area; drag treats it as a rectangular cell selection
     * instead of an edge move.
     */
    public static final int DRAG_CELL = 1024;
    protected static final Color DEFAULT_BACKGROUND = new Color(49, 106, 197);
    /**
     * Floating editor window, created with the application main window as owner when the table is
     * constructed. cellEditing and EditorAdaptor position, size and show it, and it records which
     * cell its text belongs to.
     */
    protected PlotTableEditor editor = new PlotTableEditor(WindowManager.getDefault().getMainWindow(), false);
    protected PlotTableCellEditor cellEditor;
    /**
     * Model value of the cell being edited, captured before the cell is blanked. focusLost
     * compares the final text with it to decide whether the drawing is marked modified, and the
     * editor size is measured from it.
     */
    private Object editingValue = "";

    public PlotTable() {
        this(null);
    }

    /**
     *
     * @param dataModel
     */
    public PlotTable(PlotTableModel dataModel) {
        this(dataModel, null, null, null);
    }

    /**
     *
     * @param dataModel
     * @param rowModel
     * @param columnModel
     * @param selectionModel
     */
    public PlotTable(PlotTableModel dataModel, PlotTableRowModel rowModel, PlotTableColumnModel columnModel, PlotTableSelectionModel selectionModel) {
        // Each null argument is replaced by a default model, so every model field is non-null
        // after construction.
        if (dataModel == null) {
            dataModel = new DefaultPlotTableModel();
        }
        if (rowModel == null) {
            rowModel = new DefaultPlotTableRowModel();
        }
        if (columnModel == null) {
            columnModel = new DefaultPlotTableColumnModel();
        }
        if (selectionModel == null) {
            selectionModel = new DefaultPlotTableSelectionModel();
        }
        // Order matters: tableChanged, reached through setPlotModel, uses cellAttr, the selection
        // model and the row and column models, so all of them are in place before the data model
        // is set.
        initializeCellAttribute();
        setSelectionModel(selectionModel);
        setColumnModel(columnModel);
        setRowModel(rowModel);
        setPlotModel(dataModel);
        initializeLocalVars();
    }

    protected void initializeCellAttribute() {
        cellAttr = new DefaultCellAttribute();
    }

    protected void initializeLocalVars() {
        // These grid and selection colours are the same defaults that loadTableAttribute falls
        // back on when an attribute is missing.
        setGridColor(Color.BLACK);
        setSelectionBackground(DEFAULT_BACKGROUND);
        setSelectionForeground(Color.WHITE);
        cellEditor = new DefaultPlotTableCellEditor();
        setUI(new PlotTableUI());
        _attr.setFillColor(null);
        _attr.setLineWidth(2);
    }

    public void setPlotModel(PlotTableModel dataModel) {
        if (dataModel == null) {
            throw new IllegalArgumentException("Cannot set a null PlotTableModel");
        }

        // Setting the same model again does nothing. Otherwise the listener moves from the old
        // model to the new one before the rebuild, so later events from the old model no longer
        // reach tableChanged.
        if (this.dataModel != dataModel) {
            PlotTableModel old = this.dataModel;

            if (old != null) {
                old.removeCifTableModelListener(this);
            }
            this.dataModel = dataModel;
            this.dataModel.addCifTableModelListener(this);

            // Rebuild columns and rows as after a structure change (all columns = -1, structure changed = -2).
            tableChanged(new PlotTableModelEvent(dataModel, 0, dataModel.getRowCount(), -1, -2));
        }
    }

    /**
     * Sets the <code>columnModel</code>.
     *
     * @param   columnModel         the new <code>PlotTableColumnModel</code>
     */
    public void setColumnModel(PlotTableColumnModel columnModel) {
        if (columnModel == null) {
            throw new IllegalArgumentException("Cannot set a null ColumnModel");
        }


        PlotTableColumnModel old = this.columnModel;
        // Only the listener registration changes; existing columns are neither rebuilt nor resized
        // here.
        if (columnModel != old) {
            if (old != null) {
                old.removeColumnModelListener(this);
            }

            this.columnModel = columnModel;
            columnModel.addColumnModelListener(this);
        }
    }

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        // All painting is done by the ShapeUI installed through setUI.
        ui.paintShape(render, bbox);
    }

    /**
     * Invoked when this table's <code>PlotTableModel</code> generates a <code>PlotTableModelEvent</code>.
     * Columns, rows and cell attributes are adjusted to the change.
     * <p>
     *
     * @param e The model has changed. Verify if columns and rows are reseted
     */
    @Override
    public void tableChanged(PlotTableModelEvent e) {

        // A null event or a first index of -1 rebuilds the columns only; cellAttr.addColumn then
        // receives the difference between the model's column count and its own, for example 2 when
        // the model has 5 columns and cellAttr has 3.
        if (e == null || e.getFirstIndex() == -1) {

            // No index given: recreate the columns from the model.
            createDefaultColumnsFromModel();
            cellAttr.addColumn(dataModel.getColumnCount() - cellAttr.getColumnCount());
        } else if (e.getType() == -3) {
            // columns inserted
            int firstColumn = e.getFirstIndex();
            int lastColumn = e.getLastIndex();
            // New columns copy the width of the selected column, else of column 0, else 20. For
            // example, with column 0 at 35 and nothing selected, each inserted column is 35 wide.
            double width = 20;
            if (selectionModel.getSelectedCellCount() > 0) {
                int s = selectionModel.getSelectedColumn();
                width = columnModel.getColumn(s).getWidth();

            } else if (columnModel.getColumnCount() > 0) {
                width = columnModel.getColumn(0).getWidth();
            }
            // cellAttr and the column model are updated at the same index in each step, so their
            // column indices stay aligned.
            for (int i = firstColumn; i <= lastColumn; i++) {
                cellAttr.insertColumn(i);
                columnModel.addColumn(i, new PlotTableColumn(width));
            }


        } else if (e.getType() == -4) {
            // columns deleted
            int firstCol = e.getFirstIndex();
            int lastCol = e.getLastIndex();
            cellAttr.removeColumn(firstCol, lastCol);
            // Columns are removed from the last index down, so removing one does not shift the
            // indices still to be removed; for first 1 and last 3 the order is 3, 2, 1.
            for (int i = lastCol; i >= firstCol; i--) {
                columnModel.removeColumn(i);
            }
            // The selection is cleared because its indices may refer to columns that no longer
            // exist.
            selectionModel.clearSelection();

        } else if (e.getType() == 1) {
            // rows inserted
            int firstRow = e.getFirstIndex();
            int lastRow = e.getLastIndex();

            // Inserted rows take their height the same way as inserted columns take their width:
            // selected row, else row 0, else 20.
            double height = 20;
            if (selectionModel.getSelectedCellCount() > 0) {
                int s = selectionModel.getSelectedRow();
                height = rowModel.getRow(s).getHeight();

            } else if (rowModel.getRowCount() > 0) {
                height = rowModel.getRow(0).getHeight();
            }

            // Unlike the column case, cellAttr receives the whole inserted row range in one call
            // before the rows are added one by one.
            cellAttr.insertRow(firstRow, lastRow);
            for (int i = firstRow; i <= lastRow; i++) {
                rowModel.addRow(i, new PlotTableRow(height));
            }

        } else if (e.getType() == -1) {
            // rows deleted
            int firstRow = e.getFirstIndex();
            int lastRow = e.getLastIndex();
            cellAttr.deleteRow(firstRow, lastRow);
            // Rows are removed from the last index down for the same reason as columns, and the
            // selection is cleared afterwards.
            for (int i = lastRow; i >= firstRow; i--) {
                rowModel.removeRow(i);
            }
            selectionModel.clearSelection();

        } else if (e.getType() == -2) {
            // structure changed
            PlotTableModel model = (PlotTableModel) e.getSource();

            // cellAttr is resized to columns by rows, then both the column and the row models are
            // rebuilt with evenly divided sizes.
            cellAttr.setSize(new Dimension(model.getColumnCount(), model.getRowCount()));
            createDefaultColumnsFromModel();
            createDefaultRowsFromModel();

            //ToDo: what to do when UPDATE is fired?
        } else if (e.getType() == 0) {
        }

    }

    protected void createDefaultColumnsFromModel() {
        PlotTableModel m = getPlotTableModel();
        if (m != null) {
            // Remove any current columns
            PlotTableColumnModel cm = getColumnModel();
            // Existing columns are discarded by repeatedly removing the first one until none are
            // left.
            while (cm.getColumnCount() > 0) {
                cm.removeColumn(cm.getColumn(0));
            }

            // Widths split the current bounding-box width evenly: a 300-wide table with 3 model
            // columns gets three 100-wide columns.
            double aWidth = _bbox.getWidth() / m.getColumnCount();

            // Create new columns from the data model info
            for (int i = 0; i < m.getColumnCount(); i++) {
                PlotTableColumn newColumn = new PlotTableColumn(aWidth);
                addColumn(newColumn);
            }
        }
    }

    protected void createDefaultRowsFromModel() {
        PlotTableModel m = getPlotTableModel();
        if (m != null) {
            // Remove any current rows
            PlotTableRowModel cm = getRowModel();
            while (cm.getRowCount() > 0) {
                cm.removeRow(cm.getRow(0));
            }

            // Heights split the bounding-box height evenly: a 90-high table with 3 model rows gets
            // three 30-high rows.
            double aHeight = _bbox.getHeight() / m.getRowCount();

            // Create new rows from the data model info
            for (int i = 0; i < m.getRowCount(); i++) {
                PlotTableRow newRow = new PlotTableRow(aHeight);
                addRow(newRow);
            }

        }
    }

    public void addColumn(PlotTableColumn aColumn) {
        getColumnModel().addColumn(aColumn);
    }

    public void insertColumn(int index, PlotTableColumn aColumn) {
        getColumnModel().addColumn(index, aColumn);
    }

    public void addRow(PlotTableRow aRow) {
        getRowModel().addRow(aRow);
    }

    public void setUI(ShapeUI ui) {
        // A null UI or the UI already installed is ignored; the old UI is uninstalled before the
        // new one is installed, so only one is attached at a time.
        if (ui != null && this.ui != ui) {
            if (this.ui != null) {
                this.ui.uninstallUI(this);
            }
            this.ui = ui;
            this.ui.installUI(this);
        }
    }

    @Override
    public JPopupMenu getPopupMenu(MouseEvent e) {
        return null;
    }

    @Override
    public String getNodeName() {
        return "PlotTable";
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/table16.png", true);
    }

    @Override
    public String getTipName() {
        return "PlotTable";
    }

    @Override
    public boolean asNode() {
        return true;
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return null;
    }

    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        if (!isCanDrag()) {
            return;
        }
        // drag is called on each mouse move. Drawing the previous XOR guide line a second time
        // erases it before anything new is drawn.
        if (curDragPt != null) {
            drawLine(view, curDragPt, operType);
        }
        // Whole-shape operation: the rubber rectangle is the bounding box in device coordinates
        // shifted by the drag offsets according to the handle code. It is only drawn with XOR
        // here; the bounding box itself changes in dragTo.
        if (!selectionCell) {
            lgRect rubber = view.MP2DP(_bbox);
            switch (operType) {
                case 0: //move
                    rubber.x += dx;
                    rubber.y += dy;
                    break;
                // For this handle with dx 10, the left edge moves right by 10 and the width
                // shrinks by 10, so the right edge stays in place.
                case 1: //left top
                    rubber.x += dx;
                    rubber.y += dy;
                    rubber.width -= dx;
                    rubber.height -= dy;
                    break;
                case 2: //top center
                    rubber.y += dy;
                    rubber.height -= dy;
                    break;
                case 3: //right top
                    rubber.y += dy;
                    rubber.width += dx;
                    rubber.height -= dy;
                    break;
                case 4: //right center
                    rubber.width += dx;
                    break;
                case 5: //right bottom
                    rubber.width += dx;
                    rubber.height += dy;
                    break;
                case 6: //bottom center
                    rubber.height += dy;
                    break;
                case 7: //left bottom
                    rubber.x += dx;
                    rubber.width -= dx;
                    rubber.height += dy;
                    break;
                case 8: //left center
                    rubber.x += dx;
                    rubber.width -= dx;
                    break;
            }
            DrawSupport.drawXOR(view, rubber);
            // curDragPt is cleared so that the next call does not try to erase a guide line.
            curDragPt = null;
        } else {
            // Cell operation: DRAG_CELL extends a cell selection. Any other code moves an edge
            // guide line, which adjustPoint keeps at least 10 pixels past the lower limit of the
            // drag range.
            if (operType == DRAG_CELL) {
                cellSelection(view, e.getPoint(), e.isControlDown());
            } else {
                curDragPt = e.getPoint();
                adjustPoint(view, curDragPt, curDragRow, curDragColumn, 10, operType);
                drawLine(view, curDragPt, operType);
            }
        }
    }

    /**
     * @param view
     * @param p
     * @param isCtrlDown
     */
    protected void cellSelection(BaseView view, Point p, boolean isCtrlDown) {
        // The first call records the anchor point. Later calls select every cell touched by the
        // rectangle between the anchor and the current point, converted to model coordinates. The
        // anchor stays until dragTo clears curDragPt.
        if (curDragPt == null) {
            curDragPt = p;
        } else {
            lgRect r = new lgRect(curDragPt, p);
            r = view.DP2MP(r);
            drawSelected(r, isCtrlDown);
        }
    }

    /**
     * @param p
     * @param precision
     * @param operType
     */
    protected void adjustPoint(BaseView view, Point p, int dragingRow, int dragingColumn, int precision, int operType) {
        // Nothing is clamped unless checkStatusCell has recorded a cell, or when the operation has
        // no drag range because getDragRange returns null.
        if (dragingRow == -1 && dragingColumn == -1) {
            return;
        }
        DoubleDimension dd = getDragRange(dragingRow, dragingColumn, operType);
        if (dd == null) {
            return;
        }
        // Only the lower bound of the range, held in the width slot, is used. For an edge drag the
        // guide cannot come closer than precision pixels to it: with the lower bound at device x
        // 100 and precision 10, a point at x 104 is moved to 110.
        lgPoint pt1 = view.MP2DP(new lgPoint(dd.getWidth(), dd.getWidth()));
        if (operType == 2 || operType == 6) {

            if (p.y < pt1.y + precision) {
                p.y = (int) (pt1.y + precision);
            }
        } else if (p.x < pt1.x + precision) {
            p.x = (int) (pt1.x + precision);
        }
    }

    /**
     * @param row
     * @param column
     * @param operType
     */
    protected DoubleDimension getDragRange(int row, int column, int operType) {
        // Returns the extent of the two cells that share the dragged edge as a (minimum, maximum)
        // pair in model coordinates. For the top edge (2) it runs from the top of the row above to
        // the bottom of this cell; for the right edge (4) from this cell's left to the next
        // column's right; 6 and 8 mirror these. Other codes give null.
        cgRect r1, r2;
        if (operType == 2) {
            r1 = getMetaCellRect(row - 1, column, false);
            r2 = getCellRect(row, column, false);
            return new DoubleDimension(r1.getMinY(), r2.getMaxY());
        } else if (operType == 4) {
            r1 = getMetaCellRect(row, column, false);
            r2 = getCellRect(row, column + 1, false);
            return new DoubleDimension(r1.getMinX(), r2.getMaxX());
        } else if (operType == 6) {
            r1 = getMetaCellRect(row, column, false);
            r2 = getCellRect(row + 1, column, false);
            return new DoubleDimension(r1.getMinY(), r2.getMaxY());
        } else if (operType == 8) {
            r1 = getMetaCellRect(row, column - 1, false);
            r2 = getCellRect(row, column, false);
            return new DoubleDimension(r1.getMinX(), r2.getMaxX());
        }
        return null;
    }

    /**
     * @param p
     * @param operType
     */
    protected void drawLine(BaseView view, Point p, int operType) {
        lgRect r = view.MP2DP(_bbox);
        // Horizontal edges (2, 6) get a horizontal line across the full table width at p.y; every
        // other code gets a vertical line at p.x across the full height. Because it is drawn with
        // XOR, the same call also erases the line.
        if (operType == 2 || operType == 6) {
            DrawSupport.drawLineXOR(view, (int) r.getMinX(), p.y, (int) r.getMaxX(), p.y);
        } else {
            DrawSupport.drawLineXOR(view, p.x, (int) r.getMinY(), p.x, (int) r.getMaxY());
        }
    }

    @Override
    public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        if (!isCanDrag()) {
            return;
        }
        // Final step of a drag: the rubber rectangle is computed as in drag, converted back to
        // model coordinates, snapped with the model's adjustX and adjustY, and applied through
        // setBoundingBox, which also rescales every row and column to the new size.
        if (!selectionCell) {
            lgRect rubber = view.MP2DP(_bbox);
            switch (operType) {
                case 0: //move
                    rubber.x += dx;
                    rubber.y += dy;
                    break;
                case 1: //left top
                    rubber.x += dx;
                    rubber.y += dy;
                    rubber.width -= dx;
                    rubber.height -= dy;
                    break;
                case 2: //top center
                    rubber.y += dy;
                    rubber.height -= dy;
                    break;
                case 3: //right top
                    rubber.y += dy;
                    rubber.width += dx;
                    rubber.height -= dy;
                    break;
                case 4: //right center
                    rubber.width += dx;
                    break;
                case 5: //right bottom
                    rubber.width += dx;
                    rubber.height += dy;
                    break;
                case 6: //bottom center
                    rubber.height += dy;
                    break;
                case 7: //left bottom
                    rubber.x += dx;
                    rubber.width -= dx;
                    rubber.height += dy;
                    break;
                case 8: //left center
                    rubber.x += dx;
                    rubber.width -= dx;
                    break;
            }
            rubber = view.DP2MP(rubber);
            rubber.x = getModel().adjustX(rubber.x);
            rubber.y = getModel().adjustY(rubber.y);
            setBoundingBox(rubber);
        } else {
            // Cell operations commit an edge move here. A cell-selection drag needs nothing more,
            // because cellSelection already updated the selection.
            if (operType != DRAG_CELL) {
                Point p = e.getPoint();
                adjustPoint(view, p, curDragRow, curDragColumn, 10, operType);
                modifyCellSize(view, curDragRow, curDragColumn, p, operType);
            }
        }
        // Clearing curDragPt ends the drag, so the next selection drag starts with a fresh anchor.
        curDragPt = null;
    }

    /**
     * @param view
     * @param row
     * @param column
     * @param p
     * @param operType
     */
    protected void modifyCellSize(BaseView view, int row, int column, Point p, int operType) {
        // Moving a cell edge changes the row or column on the edge's near side by the distance
        // between the drop point, in model coordinates, and that edge. For the bottom edge (6):
        // with a row height of 20, the cell bottom at 120 and the drop at y 130, the new height is
        // 30.
        if (row < 0 || column < 0) {
            return;
        }
        lgPoint pt = view.DP2MP(p);
        cgRect r = getCellRect(row, column, true);
        // The top edge (2) is the bottom of the row above, so row - 1 is resized; likewise the
        // left edge (8) resizes column - 1.
        if (operType == 2) {
            PlotTableRow aRow = rowModel.getRow(row - 1);
            aRow.setHeight(aRow.getHeight() + (pt.y - r.y));
        } else if (operType == 4) {
            PlotTableColumn aColumn = columnModel.getColumn(column);
            aColumn.setWidth(aColumn.getWidth() + (pt.x - r.getMaxX()));
        } else if (operType == 6) {
            PlotTableRow aRow = rowModel.getRow(row);
            aRow.setHeight(aRow.getHeight() + (pt.y - r.getMaxY()));
        } else if (operType == 8) {
            PlotTableColumn aColumn = columnModel.getColumn(column - 1);
            aColumn.setWidth(aColumn.getWidth() + (pt.x - r.x));
        }
    }

    /**
     * @param pt
     * @param isCtrlDown
     */
    protected void drawSelected(lgPoint pt, boolean isCtrlDown) {
        // Click selection: without Ctrl the selection is replaced. With Ctrl, clicking a selected
        // cell removes it and clicking any other cell adds it. Merged cells resolve to their
        // covering cell through rowColumnAtPoint.
        selectionModel.beginUpdate();
        if (!isCtrlDown) {
            selectionModel.clearSelection();
        }
        int[] cell = rowColumnAtPoint(pt);
        int row = cell[0];
        int column = cell[1];
        // Both paths end with endUpdate, balancing the beginUpdate above. The repaint runs only
        // when a cell was hit, with false as the modified flag because selection does not change
        // the table content.
        if (row >= 0 && column >= 0) {
            int idx = -1;
            if ((idx = selectionModel.contrain(new int[]{row, column})) != -1) {
                selectionModel.removeSelectedCell(idx);
            } else {
                selectionModel.addSelectedCell(new int[]{row, column});
            }
            selectionModel.endUpdate();
            update(false);
        } else {
            selectionModel.endUpdate();
        }
    }

    /**
     * @param dragRect
     * @param isCtrlDown
     */
    protected void drawSelected(lgRect dragRect, boolean isCtrlDown) {
        selectionModel.beginUpdate();
        if (!isCtrlDown) {
            selectionModel.clearSelection();
        }

        // Bounds are made relative to the table's top-left corner before the row and column
        // indices are looked up. If either corner lies outside the grid, nothing is added,
        // although a non-Ctrl selection has already been cleared.
        int startY = rowModel.getRowIndexAtY(dragRect.y - _bbox.y);
        int endY = rowModel.getRowIndexAtY(dragRect.getMaxY() - _bbox.y);
        int startX = columnModel.getColumnIndexAtX(dragRect.x - _bbox.x);
        int endX = columnModel.getColumnIndexAtX(dragRect.getMaxX() - _bbox.x);
        if (startX == -1 || endX == -1 || startY == -1 || endY == -1) {
            selectionModel.endUpdate();
            return;
        }
        // Each grid position is mapped to the cell that covers it, and the set drops repeats, so a
        // merged cell spanning several positions is selected once. For a drag over rows 0..1 and
        // columns 0..1 where (0,0) covers a 2×2 block, all four positions map to (0,0) and one
        // cell is added.
        Set<PP> points = new HashSet<PP>();
        for (int row = startY; row <= endY; row++) {
            for (int column = startX; column <= endX; column++) {
                int[] value = rowColumnAtTable(row, column);
                points.add(new PP(value[0], value[1]));
            }
        }
        for (PP p : points) {
            selectionModel.addSelectedCell(new int[]{p.x, p.y});
        }
        selectionModel.endUpdate();
        update(false);

    }

    /**
     * Row and column pair used as a set element in drawSelected, where x holds the row and y the
     * column. Two pairs are equal when both coordinates match.
     */
    protected class PP implements Comparable<PP> {

        protected int x;
        protected int y;

        public PP(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public int compareTo(PP o) {
            if (this.x == o.x && this.y == o.y) {
                return 0;
            }
            if (this.x > o.x) {
                return 1;
            }
            return -1;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof PP) {
                PP pt = (PP) obj;
                return x == pt.x && y == pt.y;
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Sum of the coordinates; equal pairs always have equal sums, which HashSet needs
            // alongside equals.
            return x + y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        int nHandleCount = getHandleCount();
        //!!Handle number start with 1 not 0
        cgRect r = new cgRect();
        // Dividing by the renderer scale turns a 5-pixel handle into model units, so the handle
        // keeps its screen size at any zoom: at scale 2 it is 2.5 units wide.
        r.width = 5 / render.getTransformation().getScaleX();
        r.height = 5 / render.getTransformation().getScaleY();
        Point2D.Double pt = new Point2D.Double();
        double halfX = r.width / 2;
        double halfY = r.height / 2;
        for (int nHandle = 1; nHandle <= nHandleCount; nHandle++) {
            pt = getHandle(nHandle);
            // Handle numbers that have no position are skipped.
            if (pt != null) {
                r.x = pt.x - halfX;
                r.y = pt.y - halfY;
                cgRectangle rt = new cgRectangle(r);
                rt.setAttribute(BaseModel.activeAttr);
                render.render(rt, bbox);
                rt = null;
            }
        }
        r = null;
        pt = null;
    }

    @Override
    public BaseShape select(lgPoint pt) {
        if (!isVisible()) {
            return null;
        }
        lgRect ptBox = new lgRect();
        // A 5×5 box centred on the point is tested against the four edges, left and right first,
        // so a point near a corner reports the vertical edge.
        ptBox.setRect(pt.x - 2.5, pt.y - 2.5, 5.0, 5.0);

        int oper = -1;
        if (ptBox.intersectsLine(_bbox.x, _bbox.y, _bbox.x, _bbox.getMaxY())) {
            //left center
            oper = 8;
        } else if (ptBox.intersectsLine(_bbox.getMaxX(), _bbox.y, _bbox.getMaxX(), _bbox.getMaxY())) {
            //right center
            oper = 4;
        } else if (ptBox.intersectsLine(_bbox.x, _bbox.y, _bbox.getMaxX(), _bbox.y)) {
            //top center
            oper = 2;
        } else if (ptBox.intersectsLine(_bbox.x, _bbox.getMaxY(), _bbox.getMaxX(), _bbox.getMaxY())) {
            //bottom center
            oper = 6;
        }
        // A point just outside the table that still touches an edge selects the table directly, so
        // edge drags can start from outside. Every other point goes to the base hit test, and a
        // miss there also clears the cell selection.
        if (!_bbox.contains(pt) && (oper == 2 || oper == 4 || oper == 6 || oper == 8)) {
            return this;
        }
        BaseShape s = super.select(pt);
        if (s == null) {
            selectionModel.clearSelection();
        }
        return s;
    }

    @Override
    public int checkStatus(BaseView view, Point vp) {
        // The hovered cell is forgotten first, and checkStatusCell sets it again only if the
        // cursor is on a cell. Border hits take priority over cell hits.
        curDragColumn = -1;
        curDragRow = -1;
        //change model size
        int result = checkStatusBorder(view, vp);
        if (result >= 0) {
            return result;
        }
        return checkStatusCell(view, vp);
    }

    /**
     * @param vp
     * @return
     */
    protected int checkStatusBorder(BaseView view, Point vp) {
        //If hilight：handle the border
        PlotTableFrame t = new PlotTableFrame(true, true);
        // A temporary frame that copies this table's layer and bounding box finds the handle under
        // the cursor.
        t.setLayer(_layer);
        t.setBoundingBox(new lgRect(_bbox));
        int status = t.checkStatus(view, vp);

        lgPoint pt = view.DP2MP(vp);
        // Reset here so that a border hit always acts on the whole shape.
        selectionCell = false;
        // Edge hits outside the table become a move (0). Other handle codes pass through, while
        // DRAG_CELL and no hit give -1 so that checkStatusCell is tried next.
        if (!_bbox.contains(pt) && (status == 2 || status == 4 || status == 6 || status == 8)) {
            return 0;
        }
        if (status >= 0 && status != DRAG_CELL) {
            return status;
        } else {
            return -1;
        }
    }

    /**
     * @param view
     * @param vp
     * @return
     */
    protected int checkStatusCell(BaseView view, Point vp) {
        //If hilight：handle the border
        PlotTableFrame rectangle = new PlotTableFrame() {
            @Override
            public int checkStatus(BaseView e, Point p) {
                //  handle
                int oper = super.checkStatus(e, p);
                // The cell frame reports only edge midpoints and the cell-area code, so cell
                // corners are ignored.
                if (oper == 2 || oper == 4 || oper == 6 || oper == 8 || oper == DRAG_CELL) {
                    return oper;
                }
                return -1;
            }
        };
        rectangle.setLayer(_layer);
        lgPoint pt = view.DP2MP(vp);
        int[] cell = rowColumnAtPoint(pt);
        if (cell[0] < 0 || cell[1] < 0) {
            return -1;
        }
        // The frame is fitted to the hovered cell, including its span and spacing, so edge hits
        // refer to the borders of a merged cell as a whole.
        rectangle.setBoundingBox(new lgRect(getCellRect(cell[0], cell[1], true)));
        int result = rectangle.checkStatus(view, vp);
        // On a hit, this cell becomes the target of drag, dragTo and double-click editing.
        if (result != -1) {
            selectionCell = true;
            curDragRow = cell[0];
            curDragColumn = cell[1];
        }
        return result;
    }

    @Override
    public void setToolCursor(MouseEvent e, boolean drag) {
        // Always passes true for drag, whatever the caller passed.
        super.setToolCursor(e, true);
    }

    @Override
    public String getIdentityName() {
        return "CifTable";
    }

    public PlotTableColumnModel getColumnModel() {
        return columnModel;
    }

    public PlotTableRowModel getRowModel() {
        return rowModel;
    }

    public void setRowModel(PlotTableRowModel rowModel) {
        if (rowModel == null) {
            throw new IllegalArgumentException("Cannot set a null PlotTableRowModel");
        }

        PlotTableRowModel old = this.rowModel;
        if (rowModel != old) {
            if (old != null) {
                old.removeRowModelListener(this);
            }

            this.rowModel = rowModel;
            rowModel.addRowModelListener(this);
        }
    }

    /**
     * Returns the number of rows that can be shown in the <code>PlotTable</code>, given unlimited space.
     */
    public int getRowCount() {
        // Counted from the data model, unlike getColumnCount, which counts the column model.
        return dataModel.getRowCount();
    }

    /**
     * Returns the number of columns in this table's column model.
     */
    public int getColumnCount() {
        return getColumnModel().getColumnCount();
    }

    /**
     * Returns the frame of the single cell on <code>row</code> and <code>column</code>, ignoring spans.
     * Intercell spacing is included only if <code>includeSpacing</code> is set.
     *
     * @param row
     * @param column
     * @return the cell frame
     */
    public cgRect getMetaCellRect(int row, int column, boolean includeSpacing) {
        // Out-of-range indices give an empty rectangle rather than an exception.
        if ((row < 0) || (column < 0) || (getRowCount() <= row) || (getColumnCount() <= column)) {
            return new cgRect();
        }

        cgRect cellFrame = new cgRect();
        cellFrame.x = _bbox.x;
        cellFrame.y = _bbox.y;
        // Column widths are summed from the table's left edge up to the target column, whose own
        // width becomes the frame width; rows are handled the same way.
        int index = 0;
        Enumeration enumeration = getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            PlotTableColumn aColumn = (PlotTableColumn) enumeration.nextElement();
            if (index == column) {
                cellFrame.width = aColumn.getWidth();
                break;
            }
            cellFrame.x += aColumn.getWidth();
            index++;
        }
        index = 0;
        enumeration = getRowModel().getRows();
        while (enumeration.hasMoreElements()) {
            PlotTableRow aRow = (PlotTableRow) enumeration.nextElement();
            if (index == row) {
                cellFrame.height = aRow.getHeight();
                break;
            }
            cellFrame.y += aRow.getHeight();
            index++;
        }

        // Without spacing, half the margin comes off each side: a cell at x 10 with width 30 and a
        // column margin of 2 becomes x 11, width 28.
        if (!includeSpacing) {
            DoubleDimension spacing = getIntercellSpacing();
            cellFrame.setFrame(cellFrame.x + spacing.width / 2, cellFrame.y + spacing.height / 2, cellFrame.width - spacing.width, cellFrame.height - spacing.height);
        }
        return cellFrame;
    }

    /**
     * Returns the frame of the cell on <code>row</code> and <code>column</code>, including any spanned cells.
     *
     * @param row
     * @param column
     * @param includeSpacing
     * @return the cell frame
     */
    public cgRect getCellRect(int row, int column, boolean includeSpacing) {
        if ((row < 0) || (column < 0) || (getRowCount() <= row) || (getColumnCount() <= column)) {
            return new cgRect();
        }
        // For a cell covered by a merge, its span values are added as offsets to reach the
        // covering cell, the same rule rowColumnAtPoint uses, so the frame is that of the visible
        // cell.
        ICellSpan cellAtt = cellAttr;
        if (!cellAtt.isVisible(row, column)) {
            int temp_row = row;
            int temp_column = column;
            row += cellAtt.getSpan(temp_row, temp_column)[0];
            column += cellAtt.getSpan(temp_row, temp_column)[1];
        }
        // n holds the number of rows and columns spanned by the visible cell.
        int[] n = cellAtt.getSpan(row, column);

        int index = 0;

        cgRect cellFrame = new cgRect();
        cellFrame.x = _bbox.x;
        cellFrame.y = _bbox.y;
        Enumeration enumeration = getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            PlotTableColumn aColumn = (PlotTableColumn) enumeration.nextElement();
            // The width is taken before the index test, so that on break it holds the target
            // column's width.
            cellFrame.width = aColumn.getWidth();
            if (index == column) {
                break;
            }
            cellFrame.x += cellFrame.width;
            index++;
        }
        // The same enumeration continues past the target column and adds the next n[1] - 1 widths,
        // so for a span of 3 columns the frame covers this column and the two after it. Rows
        // follow the same pattern with n[0].
        for (int i = 0; i < n[1] - 1; i++) {
            PlotTableColumn aColumn = (PlotTableColumn) enumeration.nextElement();
            cellFrame.width += aColumn.getWidth();
        }
        index = 0;
        enumeration = getRowModel().getRows();
        while (enumeration.hasMoreElements()) {
            PlotTableRow aRow = (PlotTableRow) enumeration.nextElement();
            cellFrame.height = aRow.getHeight();
            if (index == row) {
                break;
            }
            cellFrame.y += cellFrame.height;
            index++;
        }
        for (int i = 0; i < n[0] - 1; i++) {
            PlotTableRow aRow = (PlotTableRow) enumeration.nextElement();
            cellFrame.height += aRow.getHeight();
        }

        if (!includeSpacing) {
            DoubleDimension spacing = getIntercellSpacing();
            cellFrame.setFrame(cellFrame.x + spacing.width / 2, cellFrame.y + spacing.height / 2, cellFrame.width - spacing.width, cellFrame.height - spacing.height);
        }
        return cellFrame;
    }

    /**
     * Returns the amount of empty space to be allocated between pairs of cells.
     *
     */
    public DoubleDimension getIntercellSpacing() {
        // Width comes from the column margin and height from the row margin.
        return new DoubleDimension(getColumnModel().getColumnMargin(), getRowModel().getRowMargin());
    }

    /**
     * Finds row and column index of the cell containing the specified point
     *
     * @param point
     * @return row, column of the cell
     */
    protected int[] rowColumnAtPoint(lgPoint point) {
        int[] retValue = new int[]{-1, -1};
        // Coordinates are made relative to the table's top-left corner before the row and column
        // models look up indices. A point outside the grid gives {-1, -1}; a point on a covered
        // cell gives the covering cell's indices.
        int row = getRowModel().getRowIndexAtY(point.y - _bbox.y);
        int column = getColumnModel().getColumnIndexAtX(point.x - _bbox.x);
        if (!(row < 0 || getRowCount() <= row || column < 0 || getColumnCount() <= column)) {
            // The visibile attribute of a particular cell indicates if it should be drawn on the canvas.
            // Cells covered by another cell's spanning range are invisible.
            ICellSpan cellAtt = cellAttr;
            if (cellAtt.isVisible(row, column)) {
                retValue[1] = column;
                retValue[0] = row;
                return retValue;
            } else {
                retValue[1] = column + cellAtt.getSpan(row, column)[1];
                retValue[0] = row + cellAtt.getSpan(row, column)[0];
                return retValue;
            }
        }
        return retValue;
    }

    /**
     * Same mapping as rowColumnAtPoint but starting from grid indices; drawSelected uses it to
     * fold merged positions into one cell.
     */
    protected int[] rowColumnAtTable(int row, int column) {
        int[] retValue = new int[]{-1, -1};
        if (row < 0 || getRowCount() <= row || column < 0 || getColumnCount() <= column) {
            return retValue;
        }
        // The visibile attribute of a particular cell indicates if it should be drawn on the canvas.
        // Cells covered by another cell's spanning range are invisible.
        ICellSpan cellAtt = cellAttr;
        if (cellAtt.isVisible(row, column)) {
            retValue[1] = column;
            retValue[0] = row;
            return retValue;
        } else {
            retValue[1] = column + cellAtt.getSpan(row, column)[1];
            retValue[0] = row + cellAtt.getSpan(row, column)[0];
            return retValue;
        }
    }

    /**
     * Returns the index of the row that contains the specified point, in the table's coordinate system,  or -1 if this point does not lie in any of the table's row.
     *
     */
    public int rowAtPoint(lgPoint point) {
        // For a merged cell this is the covering cell's row, not the row under the point.
        return rowColumnAtPoint(point)[0];
    }

    /**
     * Returns the index of the column that contains the specified point, in the table's coordinate system,  or -1 if this point does not lie in any of the table's column.
     *
     */
    public int columnAtPoint(lgPoint point) {
        return rowColumnAtPoint(point)[1];
    }

    /**
     * @return the cell attributes
     */
    public ICellAttribute getCellAttr() {
        return cellAttr;
    }

    public void combine(int[] rows, int[] columns) {
        // Merges through cellAttr, then repaints with the modified flag immediately unless a
        // beginUpdate batch is open.
        cellAttr.combine(rows, columns);
        if (updateLevel == 0) {
            update(true);
        }
    }

    /**
     * Returns whether the selected area can be combined.
     *
     * @return
     */
    public boolean canCombine() {
        // With no selection there is nothing to combine; otherwise cellAttr decides from the
        // selected rows and columns.
        if (selectionModel.getSelectedCellCount() == 0) {
            return false;
        }
        return cellAttr.canCombine(getSelectedRows(), getSelectedColumns());
    }

    /**
     * Combine the selected area if possible.
     */
    public void combine() {
        // The batch stops combine(int[], int[]) from repainting, so endUpdate does a single
        // update(true) after the selection is cleared.
        beginUpdate();
        combine(getSelectedRows(), getSelectedColumns());
        selectionModel.clearSelection();
        endUpdate();
    }

    public void split(int row, int column) {
        cellAttr.split(row, column);
        if (updateLevel == 0) {
            update(true);
        }
    }

    /**
     * Split the cell on selected area if possible.
     */
    public void split() {
        beginUpdate();
        // Every selected cell is split inside one batch, and the selection is cleared before the
        // single repaint.
        for (int[] cell : selectionModel) {
            split(cell[0], cell[1]);
        }
        selectionModel.clearSelection();
        endUpdate();
    }

    public boolean canSplit() {
        if (selectionModel.getSelectedCellCount() == 0) {
            return false;
        }
        // Tests every pair of a selected row and a selected column and stops at the first
        // splittable one; with rows {1,2} and columns {0,3}, at most four pairs are checked.
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < cols.length; j++) {
                if (cellAttr.canSplit(rows[i], cols[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    /*Following methods are used for selection*/
    public int getSelectedRow() {
        return selectionModel.getSelectedRow();
    }

    public int getSelectedColumn() {
        return selectionModel.getSelectedColumn();
    }

    public int[] getSelectedRows() {
        return selectionModel.getSelectedRows();
    }

    public int[] getSelectedColumns() {
        return selectionModel.getSelectedColumns();
    }

    /**
     * @param modified
     */
    public void update(boolean modified) {
        // Forwards to the plot canvas; modified tells it whether the drawing content changed.
        getModel().getPlotCanvas().update(modified, false, false);
    }

    /**
     * Start making update
     */
    public void beginUpdate() {
        updateLevel++;
    }

    /**
     * End making update
     */
    public void endUpdate() {
        // Each endUpdate undoes one beginUpdate, and returning to zero repaints with the modified
        // flag. A call with no open batch is clamped back to zero and also repaints.
        updateLevel--;
        if (updateLevel < 0) {
            updateLevel = 0;
            update(true);
        } else if (updateLevel == 0) {
            update(true);
        }
    }

    public PlotTableModel getPlotTableModel() {
        return dataModel;
    }

    public void sizeColumnsToFit() {

        // Scales every column by the same factor so that their total equals the bounding-box
        // width: a total of 100 in a 150-wide box gives rate 0.5, so widths 40 and 60 become 60
        // and 90.
        double totalWidth = getColumnModel().getTotalColumnWidth();
        double delta = _bbox.getWidth() - totalWidth;
        double rate = delta / totalWidth;
        Enumeration<PlotTableColumn> columns = columnModel.getColumns();
        while (columns.hasMoreElements()) {
            PlotTableColumn c = columns.nextElement();
            c.setWidth(c.getWidth() * (rate + 1));
        }
    }

    public void sizeRowsToFit() {

        // The same proportional rule for heights: a total of 80 in a 60-high box gives rate -0.25,
        // so heights 40 and 40 become 30 and 30.
        double totalHeight = getRowModel().getTotalRowHeight();
        double delta = _bbox.getHeight() - totalHeight;
        double rate = delta / totalHeight;
        Enumeration<PlotTableRow> rows = rowModel.getRows();
        while (rows.hasMoreElements()) {
            PlotTableRow c = rows.nextElement();
            c.setHeight(c.getHeight() * (rate + 1));
        }
    }

    //Following methods are used for attribute
    public Color getGridColor() {
        return gridColor;
    }

    public void setGridColor(Color gridColor) {
        this.gridColor = gridColor;
    }

    public int getGridStyle() {
        return gridStyle;
    }

    public void setGridStyle(int gridStyle) {
        this.gridStyle = gridStyle;
    }

    public float getGridWidth() {
        return gridWidth;
    }

    public void setGridWidth(float gridWidth) {
        this.gridWidth = gridWidth;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    /**
     * @return the canDrag
     */
    public boolean isCanDrag() {
        return canDrag;
    }

    /**
     * @param canDrag the canDrag to set
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /**
     * @return the autoWrap
     */
    public boolean isAutoWrap() {
        return autoWrap;
    }

    /**
     * @param autoWrap the autoWrap to set
     */
    public void setAutoWrap(boolean autoWrap) {
        this.autoWrap = autoWrap;
    }

    public PlotTableSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void setSelectionModel(PlotTableSelectionModel selectionModel) {
        // Installing a different selection model clears whatever it held; passing the current
        // model again leaves it as is.
        if (this.selectionModel != selectionModel) {
            this.selectionModel = selectionModel;
            this.selectionModel.clearSelection();
        }
    }

    /**
     * @return the selectionBackground
     */
    public Color getSelectionBackground() {
        return selectionBackground;
    }

    /**
     * @param selectionBackground the selectionBackground to set
     */
    public void setSelectionBackground(Color selectionBackground) {
        this.selectionBackground = selectionBackground;
    }

    /**
     * @return the selectionForeground
     */
    public Color getSelectionForeground() {
        return selectionForeground;
    }

    /**
     * @param selectionForeground the selectionForeground to set
     */
    public void setSelectionForeground(Color selectionForeground) {
        this.selectionForeground = selectionForeground;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Base handling runs first, then a left-button press selects the cell under the point,
        // with Ctrl toggling.
        super.mousePressed(e);
        pressedSelectionCell(e);
    }

    /**
     * @param e
     */
    protected void pressedSelectionCell(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            lgPoint p = ((BaseView) e.getSource()).DP2MP(e.getPoint());
            drawSelected(p, e.isControlDown());
        }
    }

    @Override
    public void mouseDoubleClicked(MouseEvent e) {
        // A double click over the cell recorded by checkStatusCell opens the editor for that cell;
        // anywhere else falls back to the base behaviour.
        if (curDragRow >= 0 && curDragColumn >= 0) {
            cellEditing((BaseView) e.getSource(), curDragRow, curDragColumn);
        } else {
            super.mouseDoubleClicked(e);
        }
    }

    /**
     * @param view
     * @param row
     * @param column
     */
    protected void cellEditing(final BaseView view, final int row, final int column) {
        // Cells that the data model marks as not editable are left alone.
        if (!dataModel.isCellEditable(row, column) || row < 0 || column < 0) {
            return;
        }
        // The editor records the cell so that focusLost and EditorAdaptor write the text back to
        // the right place, even after editing has moved to another cell.
        editor.setEditintRow(row);
        editor.setEditingColumn(column);
        // The value is kept in editingValue and the cell is blanked while the editor covers it;
        // focusLost writes the final text back.
        editingValue = dataModel.getValueAt(row, column);
        JTextComponent c = cellEditor.getTableCellEditorComponent(this, editingValue, true, row, column);
        selectionModel.clearSelection();
        dataModel.setValueAt("", row, column);
        // On focus loss the edited text is written back and the editor is hidden.
        c.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                JTextComponent c = (JTextComponent) e.getSource();
                String s = c.getText();
                dataModel.setValueAt(s, editor.getEditintRow(), editor.getEditingColumn());
                // update gets true only if the text differs from the value before editing, with a
                // null value treated as an empty string.
                String old = editingValue == null ? "" : editingValue.toString();
                update(!StringUtils.equals(s, old));

                // All key listeners are removed together with this focus listener, including the
                // EditorAdaptor, so none stay on the component after editing ends.
                removeListeners(c);
                editor.setVisible(false);
            }

            /**
             * @param c
             */
            private void removeListeners(JTextComponent c) {
                c.removeFocusListener(this);
                KeyListener[] keyListeners = c.getKeyListeners();
                for (KeyListener l : keyListeners) {
                    c.removeKeyListener(l);
                }
            }
        });
        // Arrow keys in the editor move editing to neighbouring cells.
        c.addKeyListener(new EditorAdaptor(view, row, column));
        editor.addTextEditor(c);
        // The cell frame is clipped to the visible part of the view in model coordinates, then
        // converted to device coordinates and offset by the view's screen position, so the window
        // opens at the clipped top-left corner.
        cgRect rect = getCellRect(row, column, true);

        double x = rect.x;
        double y = rect.y;
        double maxX = rect.getMaxX();
        double maxY = rect.getMaxY();

        //re-sized
        lgRect rt = view.DP2MP(new lgRect(view.getVisibleRect()));
        if (rect.y < rt.y) {
            y = rt.y;
        }
        if (rect.getMaxY() > rt.getMaxY()) {
            maxY = rt.getMaxY();
        }
        if (rect.x < rt.x) {
            x = rt.x;
        }
        if (rect.getMaxX() > rt.getMaxX()) {
            maxX = rt.getMaxX();
        }
        // The lgRect is built from the clipped corners x, y and maxX, maxY.
        lgRect r = view.MP2DP(new lgRect(x, y, maxX, maxY));

        editor.setLocation(view.getLocationOnScreen().x + (int) Math.ceil(r.getMinX()), view.getLocationOnScreen().y + (int) Math.ceil(r.getMinY()));
        Font f = getCellAttr().getFont(row, column);
        if (f == null) {
            f = new CifGraphicAttribute().getFont();
        }

        // The editor is never smaller than the current text measured in the cell font at the model
        // zoom, and the default attribute font is used when the cell has none. A 40×18 cell
        // holding text 60 pixels wide gets a 60×18 editor.
        Dimension dimension = DrawSupport.getMultiTextSize(DrawSupport.getNewFont(f, getModel().getZoomFactor()), editingValue == null ? "" : editingValue.toString());
        int w = (int) Math.ceil(r.getWidth());
        int h = (int) Math.ceil(r.getHeight());
        if (w < dimension.width) {
            w = dimension.width;
        }
        if (h < dimension.height) {
            h = dimension.height;
        }
        editor.setSize(w, h);

        editor.setVisible(true);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Typing a character on a selected editable cell starts editing it and appends the
        // character to the editor text. Keys pressed with Alt, Ctrl or Shift are ignored.
        if (!e.isAltDown() && !e.isControlDown() && !e.isShiftDown()) {
            int selectedRow = getSelectedRow();
            int selectedColumn = getSelectedColumn();
            if (selectedRow >= 0 && selectedColumn >= 0 && dataModel.isCellEditable(getSelectedRow(), getSelectedColumn())) {
                cellEditing((BaseView) e.getSource(), getSelectedRow(), getSelectedColumn());
                editor.setText(editor.getText() + e.getKeyChar());
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Every selection change below is batched in the selection model. Each early return calls
        // endUpdate so the batch is always closed, and the end repaints with the modified flag
        // false.
        selectionModel.beginUpdate();
        if (e.getKeyCode() == KeyEvent.VK_LEFT) {
            // left arrow key
            int[] rows = selectionModel.getSelectedRows();
            // Left moves from getSelectedColumn and keeps the selected rows; at column 0 the
            // selection stays.
            int column = selectionModel.getSelectedColumn();
            if (column > 0) {
                column--;
                selectionModel.clearSelection();
                for (int i = 0; i < rows.length; i++) {
                    selectionModel.addSelectedCell(new int[]{rows[i], column});
                }
            }

        } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
            // RIGHT arrow key
            int[] rows = selectionModel.getSelectedRows();
            int[] columns = selectionModel.getSelectedColumns();
            if (columns.length == 0) {
                selectionModel.endUpdate();
                return;
            }
            // Right starts from the last entry of the selected columns and stops at the last table
            // column.
            int column = columns[columns.length - 1];
            if (column < this.getColumnCount() - 1) {
                column++;
                selectionModel.clearSelection();
                for (int i = 0; i < rows.length; i++) {
                    selectionModel.addSelectedCell(new int[]{rows[i], column});
                }
            }

        } else if (e.getKeyCode() == KeyEvent.VK_UP) {
            // up arrow key
            int[] columns = selectionModel.getSelectedColumns();
            // Up moves from getSelectedRow and keeps the selected columns; at row 0 the selection
            // stays.
            int row = selectionModel.getSelectedRow();
            if (row > 0) {
                row--;
                selectionModel.clearSelection();
                for (int i = 0; i < columns.length; i++) {
                    selectionModel.addSelectedCell(new int[]{row, columns[i]});
                }
            }

        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            int[] columns = selectionModel.getSelectedColumns();
            int[] rows = selectionModel.getSelectedRows();
            if (rows.length == 0) {
                selectionModel.endUpdate();
                return;
            }
            // Down starts from the last selected row and stops at the last row.
            int row = rows[rows.length - 1];
            if (row < this.getRowCount() - 1) {
                row++;
                selectionModel.clearSelection();
                for (int i = 0; i < columns.length; i++) {
                    selectionModel.addSelectedCell(new int[]{row, columns[i]});
                }
            }

        } else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_A) {
            //Control + A
            this.getSelectionModel().clearSelection();
            // Arrow keys are tested before the Ctrl combinations, so Ctrl with an arrow still
            // moves the selection. Ctrl+A adds every grid position, covered cells included.
            for (int i = 0; i < this.getRowCount(); i++) {
                for (int j = 0; j < this.getColumnCount(); j++) {
                    selectionModel.addSelectedCell(new int[]{i, j});
                }
            }
        } else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C) {
            //Control + C
            this.getPlotCanvas().copy();
        } else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V) {
            //Control + V
            this.getPlotCanvas().paste();
        } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            // Delete empties the value of every selected cell; row and column sizes are unchanged.
            for (int i = 0; i < selectionModel.getSelectedCellCount(); i++) {
                int[] cell = selectionModel.getSelectedCell(i);
                dataModel.setValueAt("", cell[0], cell[1]);
            }
        }
        selectionModel.endUpdate();
        update(false);
    }

    @Override
    public void setBoundingBox(lgRect rect) {
        // Every explicit resize rescales rows and columns proportionally to the new box. The model
        // listeners below call super.setBoundingBox instead, so fitting the box to the column and
        // row totals does not rescale again.
        super.setBoundingBox(rect);
        sizeColumnsToFit();
        sizeRowsToFit();
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        // Reads the base shape, then the plot-table child: table attributes first, including
        // cellAttr, then the models, mirroring save.
        super.load(root, xml, isCard, drawVersion);
        Node node = xml.findNode(root, "plot-table");
        loadTableAttribute(node, xml, isCard, drawVersion);
        loadModelAttribute(node, xml, isCard, drawVersion);
    }

    protected void loadModelAttribute(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        PlotTableRowModel rModel = null;
        PlotTableColumnModel cModel = null;
        PlotTableModel dModel = null;
        try {
            // Model classes are named in the XML and created reflectively. If any of the three
            // cannot be created, the exception is printed and the current models and listener stay
            // unchanged.
            dModel = newModelInstance(xml.parse(root, "data-model"), PlotTableModel.class);
            rModel = newModelInstance(xml.parse(root, "row-model"), PlotTableRowModel.class);
            cModel = newModelInstance(xml.parse(root, "column-model"), PlotTableColumnModel.class);
            if (dataModel != null) {
                dataModel.removeCifTableModelListener(this);
            }
            // dataModel is assigned directly rather than through setPlotModel, which would rebuild
            // rows and columns from the bounding box.
            if (dataModel != dModel) {
                dataModel = dModel;
            }
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InstantiationException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        }
        if (dModel == null || rModel == null || cModel == null) {
            return;
        }
        // The models are filled before the listener is added again below, so events raised while
        // loading do not reach tableChanged and do not rebuild the rows and columns that were just
        // loaded.
        dModel.loadData(root, xml, isCard, drawVersion);
        rModel.load(root, xml, isCard, drawVersion);
        cModel.load(root, xml, isCard, drawVersion);

        dataModel.addCifTableModelListener(this);

        // The row and column setters move this table's listener to the loaded models.
        setRowModel(rModel);
        setColumnModel(cModel);
    }

    private static <T> T newModelInstance(String className, Class<T> type)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // Loads the class with this class's loader without initializing it, checks that it is a
        // subtype of the requested type (asSubclass throws ClassCastException otherwise), and
        // creates it with its no-argument constructor.
        Class<?> cls = Class.forName(className, false, PlotTable.class.getClassLoader());
        return cls.asSubclass(type).newInstance();
    }

    protected void loadTableAttribute(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        // Each missing attribute falls back to the value a new table starts with, so partial files
        // load with the default colours and grid.
        gridColor = new Color(xml.parseInt(root, "grid-color", Color.BLACK.getRGB()));
        gridStyle = xml.parseInt(root, "grid-style", 1);
        gridWidth = xml.parseFloat(root, "grid-width", 1);
        foreground = new Color(xml.parseInt(root, "foreground", Color.BLACK.getRGB()));
        background = new Color(xml.parseInt(root, "background", Color.WHITE.getRGB()));
        selectionForeground = new Color(xml.parseInt(root, "selection-foreground", Color.WHITE.getRGB()));
        selectionBackground = new Color(xml.parseInt(root, "selection-background", DEFAULT_BACKGROUND.getRGB()));
        autoWrap = xml.parseBoolean(root, "auto-wrap", false);
        cellAttr.load(root, xml, isCard, drawVersion);
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        super.save(root, xml, isCard);
        // Everything is written under a new plot-table element appended to root, in the order load
        // reads it back.
        Element element = xml.writeElement("plot-table");
        xml.writeNode(root, element);
        saveTableAttribute(element, xml, isCard);
        saveModelAttribute(element, xml, isCard);
    }

    protected void saveTableAttribute(Element root, XmlReadWrite xml, boolean isCard) {
        // Each attribute is written together with its default, the same default that
        // loadTableAttribute uses on reading.
        xml.writeAttribute(root, "grid-color", gridColor.getRGB(), Color.BLACK.getRGB());
        xml.writeAttribute(root, "grid-style", gridStyle, 1);
        xml.writeAttribute(root, "grid-width", gridWidth, 1f);
        xml.writeAttribute(root, "foreground", foreground.getRGB(), Color.BLACK.getRGB());
        xml.writeAttribute(root, "background", background.getRGB(), Color.WHITE.getRGB());
        xml.writeAttribute(root, "selection-foreground", selectionForeground.getRGB(), Color.WHITE.getRGB());
        xml.writeAttribute(root, "selection-background", selectionBackground.getRGB(), DEFAULT_BACKGROUND.getRGB());
        xml.writeAttribute(root, "auto-wrap", autoWrap, false);
        cellAttr.save(root, xml, isCard);
    }

    protected void saveModelAttribute(Element root, XmlReadWrite xml, boolean isCard) {
        // Class names are stored so that loadModelAttribute can recreate the same model types; the
        // data, row and column contents follow.
        xml.writeAttribute(root, "data-model", dataModel.getClass().getName());
        xml.writeAttribute(root, "row-model", rowModel.getClass().getName());
        xml.writeAttribute(root, "column-model", columnModel.getClass().getName());

        dataModel.saveData(root, xml, isCard);
        rowModel.save(root, xml, isCard);
        columnModel.save(root, xml, isCard);
    }

    @Override
    public void copy(BaseShape shape) {
        // The source must be a PlotTable. Its layer, a new graphic attribute built from its
        // attribute, and all its colour, grid, wrap and drag settings are taken over.
        super.copy(shape);
        _layer = shape.getLayer();
        _attr = new CifGraphicAttribute(shape.getAttribute());
        PlotTable oldPlotTable = (PlotTable) shape;
        this.setGridColor(oldPlotTable.getGridColor());
        this.setGridStyle(oldPlotTable.getGridStyle());
        this.setGridWidth(oldPlotTable.getGridWidth());
        this.setSelectionForeground(oldPlotTable.getSelectionForeground());
        this.setSelectionBackground(oldPlotTable.getSelectionBackground());
        this.setForeground(oldPlotTable.getForeground());
        this.setBackground(oldPlotTable.getBackground());
        this.setAutoWrap(oldPlotTable.isAutoWrap());
        this.setCanDrag(oldPlotTable.isCanDrag());
        // Models are copied before cellAttr: setPlotModel in copyModel rebuilds the rows and
        // columns and resizes the current cellAttr, and the copied attributes replace it
        // afterwards.
        copyModel(oldPlotTable);
        try {
            // cellAttr is cloned by creating a new instance of the source's runtime class and
            // copying into it; a failure is printed and leaves the current attributes in place.
            ICellAttribute newCellAttr = (ICellAttribute) Class.forName(oldPlotTable.getCellAttr().getClass().getName()).newInstance();
            newCellAttr.copy(oldPlotTable.getCellAttr());
            this.setCellAttr(newCellAttr);
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InstantiationException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        }
        // super.setBoundingBox keeps the copied row heights and column widths, which this class's
        // setBoundingBox would rescale.
        super.setBoundingBox(oldPlotTable._bbox);
    }

    protected void copyModel(PlotTable oldPlotTable) {
        try {
            // Each model is cloned by creating an instance of its class and copying into it.
            // setPlotModel rebuilds rows and columns in the current row and column models, and
            // those models are then replaced by the copies. A failure stops at that model and is
            // printed.
            PlotTableModel newDataModel = (PlotTableModel) Class.forName(oldPlotTable.getPlotTableModel().getClass().getName()).newInstance();
            newDataModel.copy(oldPlotTable.getPlotTableModel());

            this.setPlotModel(newDataModel);
            PlotTableColumnModel newColumnModel = (PlotTableColumnModel) Class.forName(oldPlotTable.getColumnModel().getClass().getName()).newInstance();
            newColumnModel.copy(oldPlotTable.getColumnModel());
            this.setColumnModel(newColumnModel);
            PlotTableRowModel newRowModel = (PlotTableRowModel) Class.forName(oldPlotTable.getRowModel().getClass().getName()).newInstance();
            newRowModel.copy(oldPlotTable.getRowModel());
            this.setRowModel(newRowModel);
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InstantiationException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public void setCellAttr(ICellAttribute cellAttr) {
        this.cellAttr = cellAttr;
    }

    public PlotTableCellEditor getCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(PlotTableCellEditor cellEditor) {
        this.cellEditor = cellEditor;
    }

    @Override
    public void columnAdded(PlotTableColumnModelEvent e) {
        // The box width follows the total column width while x, y and height stay; the lgRect gets
        // the two corners. super.setBoundingBox avoids sizeColumnsToFit, which would rescale the
        // columns that just changed.
        super.setBoundingBox(new lgRect(_bbox.x, _bbox.y, _bbox.x + columnModel.getTotalColumnWidth(), _bbox.y + _bbox.getHeight()));
    }

    @Override
    public void columnRemoved(PlotTableColumnModelEvent e) {
        // Same width rule as columnAdded.
        super.setBoundingBox(new lgRect(_bbox.x, _bbox.y, _bbox.x + columnModel.getTotalColumnWidth(), _bbox.y + _bbox.getHeight()));

    }

    @Override
    public void columnMoved(PlotTableColumnModelEvent e) {
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        // A margin change also refits the box width to the column total.
        super.setBoundingBox(new lgRect(_bbox.x, _bbox.y, _bbox.x + columnModel.getTotalColumnWidth(), _bbox.y + _bbox.getHeight()));
    }

    @Override
    public void rowAdded(PlotTableRowModelEvent e) {
        // The box height follows the total row height while x, y and width stay, again bypassing
        // the proportional rescale.
        super.setBoundingBox(new lgRect(_bbox.x, _bbox.y, _bbox.x + _bbox.getWidth(), _bbox.y + rowModel.getTotalRowHeight()));
    }

    @Override
    public void rowRemoved(PlotTableRowModelEvent e) {
        super.setBoundingBox(new lgRect(_bbox.x, _bbox.y, _bbox.x + _bbox.getWidth(), _bbox.y + rowModel.getTotalRowHeight()));
    }

    @Override
    public void rowMoved(PlotTableRowModelEvent e) {
    }

    @Override
    public void rowMarginChanged(ChangeEvent e) {
        // A margin change also refits the box height to the row total.
        super.setBoundingBox(new lgRect(_bbox.x, _bbox.y, _bbox.x + _bbox.getWidth(), _bbox.y + rowModel.getTotalRowHeight()));
    }

    @Override
    public String copyObjectContent() {
        if (getSelectionModel().getSelectedCellCount() <= 0) {
            return null;
        }
        // Builds tab-separated text over the grid of selected rows by selected columns, with a
        // line break after every row but the last.
        StringBuffer buffer = new StringBuffer();
        //将选中cell中的信息拷贝
        int[] selectedRows = getSelectionModel().getSelectedRows();
        int[] selectedColumns = getSelectionModel().getSelectedColumns();
        boolean containEnter = false;
        for (int i = 0; i < selectedRows.length; i++) {
            for (int j = 0; j < selectedColumns.length; j++) {
                // Positions whose span is not positive are skipped and contribute neither a value
                // nor a tab.
                if (cellAttr.getSpan(selectedRows[i], selectedColumns[j])[1] <= 0 || cellAttr.getSpan(selectedRows[i], selectedColumns[j])[0] <= 0) {
                    continue;
                }
                Object o = getPlotTableModel().getValueAt(selectedRows[i], selectedColumns[j]);
                // A null value is copied as an empty field.
                if (o == null) {
                    o = "";
                }
                String value = String.valueOf(o);
                //一个单元格里有回车
                //如果单元格里包含",在excel中则表示回车,双引号"表示本身
                containEnter = value.contains("\n");
                if (containEnter) {
                    buffer.append("\"");
                }
                // Quotes are doubled in every value, and a value that contains a line break is
                // also wrapped in quotes: for a"b, a line break, then c, the output is "a""b, line
                // break, c" with quotes around it.
                value = value.replaceAll("\"", "\"\"");
                buffer.append(value);
                if (containEnter) {
                    buffer.append("\"");
                }
                if (j < selectedColumns.length - 1) {
                    buffer.append("\t");
                }
            }
            if (i < selectedRows.length - 1) {
                buffer.append("\n");
            }
        }
        return buffer.toString();
    }

    @Override
    public void paste(Object o) {
        // Pastes the parsed block starting at the first selected cell; values that would fall past
        // the last row or column are dropped. A 2×3 block pasted at (4,1) into a 5-row, 4-column
        // table writes only row 4, columns 1 to 3.
        if (getSelectionModel().getSelectedCellCount() > 0 && o instanceof String) {
            int[] cell = getSelectionModel().getSelectedCell(0);
            int currentRow = cell[0];
            int currentColumn = cell[1];
            String[][] result = splitTableSelectionString(String.valueOf(o));
            for (int i = 0; i < result.length; i++) {
                for (int j = 0; j < result[i].length; j++) {
                    if (currentColumn + j < getColumnCount() && currentRow + i < getRowCount()) {
                        getPlotTableModel().setValueAt(result[i][j], currentRow + i, currentColumn + j);
                    }
                }
            }
        }
    }

    /**
     * @param selectionStr
     */
    protected String[][] splitTableSelectionString(String selectionStr) {
        // Reverses the copyObjectContent format: a doubled quote becomes one literal quote, a
        // single quote toggles quoted mode, and outside quotes a tab or line break ends a field, a
        // line break also starting a new row.
        ArrayList<String> resList = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        boolean quotationBegin = false;
        char[] charA = selectionStr.toCharArray();
        int row = 1;
        int i = 0;
        while (i < charA.length) {
            char c = charA[i++];
            // i already points past c here, so charA[i] is the next character and i == length
            // means c is the last one; a tab or line break in last position is therefore not
            // treated as a separator.
            if (i < charA.length && c == '\"' && charA[i] == '\"') {
                word.append(c);
                i++;
                continue;
            }
            //单引号开始
            if (c == '\"') {
                quotationBegin = !quotationBegin;
            //单引号之内不割裂
            } else if (!quotationBegin && i != charA.length && (c == '\n' || c == '\t')) {
                resList.add(word.toString());
                word.delete(0, word.length());
                if (c == '\n') {
                    row++;
                }
            } else {
                word.append(c);
            }
        }
        // 最后一个字符不是\t
        if (word.length() != 0) {
            resList.add(word.toString());
        }
        // 最后一个字符是\t
        if (charA.length > 0 && charA[charA.length - 1] == '\t') {
            resList.add(word.toString());
        }
        // Each row is assumed to hold the same number of fields. col is the field total divided by
        // the row count, and fields are laid out row by row: a, tab, b, line break, c, tab, d
        // gives 4 fields in 2 rows, so a 2×2 result.
        int col = resList.size() / row;
        String[][] result = new String[row][col];
        for (int m = 0; m < row; m++) {
            for (int n = 0; n < col; n++) {
                result[m][n] = resList.get(n + m * col);
            }
        }
        return result;
    }

    /**
     * Key listener that cellEditing attaches to the editing component. It keeps its own row and
     * column so that arrow keys can move editing from cell to cell.
     */
    private class EditorAdaptor extends KeyAdapter {

        private int row;
        private int column;
        private BaseView view;

        public EditorAdaptor(BaseView view, int row, int column) {
            this.row = row;
            this.column = column;
            this.view = view;
        }

        @Override
        public void keyPressed(KeyEvent e) {
            super.keyReleased(e);
            JTextComponent c = (JTextComponent) e.getSource();
            // Up and down wrap around: up from row 0 goes to the last row, and down from the last
            // row goes to row 0.
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                //up
                if (row == 0) {
                    row = dataModel.getRowCount() - 1;
                } else {
                    row--;
                }
                changeEditor(c);
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                //down
                if (row == dataModel.getRowCount() - 1) {
                    row = 0;
                } else {
                    row++;
                }
                changeEditor(c);
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                //left
                if (c.getCaretPosition() == 0) {
                    if (column == 0) {
                        column = dataModel.getColumnCount() - 1;
                    } else {
                        column--;
                    }
                    changeEditor(c);
                }
            } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                //right
                if (c.getCaretPosition() == c.getText().length()) {
                    if (column == dataModel.getColumnCount() - 1) {
                        column = 0;
                    } else {
                        column++;
                    }

                    changeEditor(c);
                }
            }

        }

        /**
         * @param c
         */
        private void changeEditor(JTextComponent c) {
            // editingValue takes the new cell's value before the editor is resized, so the size
            // fits the text about to be shown.
            editingValue = dataModel.getValueAt(row, column);
            cgRect rect = getCellRect(row, column, true);
            double x = rect.x;
            double y = rect.y;
            double maxX = rect.getMaxX();
            double maxY = rect.getMaxY();
            // Same clipping to the visible area and the same text-based minimum size as in
            // cellEditing.
            lgRect rt = view.DP2MP(new lgRect(view.getVisibleRect()));
            if (rect.y < rt.y) {
                y = rt.y;
            }
            if (rect.getMaxY() > rt.getMaxY()) {
                maxY = rt.getMaxY();
            }
            if (rect.x < rt.x) {
                x = rt.x;
            }
            if (rect.getMaxX() > rt.getMaxX()) {
                maxX = rt.getMaxX();
            }
            lgRect r = view.MP2DP(new lgRect(x, y, maxX, maxY));
            editor.setLocation(view.getLocationOnScreen().x + (int) Math.ceil(r.getMinX()), view.getLocationOnScreen().y + (int) Math.ceil(r.getMinY()));
            Font f = getCellAttr().getFont(row, column);
            if (f == null) {
                f = new CifGraphicAttribute().getFont();
            }
            Dimension dimension = DrawSupport.getMultiTextSize(DrawSupport.getNewFont(f, getModel().getZoomFactor()), editingValue == null ? "" : editingValue.toString());
            int w = (int) Math.ceil(r.getWidth());
            int h = (int) Math.ceil(r.getHeight());
            if (w < dimension.width) {
                w = dimension.width;
            }
            if (h < dimension.height) {
                h = dimension.height;
            }
            editor.setSize(w, h);
            // The old text is saved to the cell the editor still records before that record moves
            // to the new row and column; swapping these steps would write the text into the new
            // cell.
            String s = c.getText();

            //save
            dataModel.setValueAt(s, editor.getEditintRow(), editor.getEditingColumn());
            editor.setEditintRow(row);
            editor.setEditingColumn(column);

            //show
            String str = editingValue == null ? "" : String.valueOf(editingValue);
            // The new cell's value is shown in the editor; unlike in cellEditing, the new cell is
            // not blanked in the model.
            c.setText(str);
            editor.setVisible(true);
            // Repaints with the modified flag false, so the save of the previous cell does not
            // mark the drawing as modified here.
            update(false);
        }
    }

}
