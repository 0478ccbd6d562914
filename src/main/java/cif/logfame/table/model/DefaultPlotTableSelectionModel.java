/*
 * Keeps a selection of table cells as a list of row and column pairs, in the order they were
 * added. Every add or removal marks the derived row and column arrays stale and notifies
 * listeners, unless a beginUpdate/endUpdate pair is open; in that case a single notification is
 * sent when the outermost endUpdate closes it. The smallest and largest selected row and column
 * are tracked as cells are added and are reset only by clearSelection.
 */
package cif.logfame.table.model;

import cif.logfame.table.event.PlotTableSelectionModelEvent;
import cif.logfame.table.event.PlotTableSelectionModelListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.help.event.EventListenerList;

public class DefaultPlotTableSelectionModel implements PlotTableSelectionModel {
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Each entry is a private two-element copy, index 0 holding the row and index 1 the column;
     * adding the same cell twice stores it twice.
     */
    protected ArrayList<int[]> cells = new ArrayList<int[]>();
    
    /**
     * These sentinels make the first added cell set all four bounds; for example, the first cell
     * (3, 5) gives min and max row 3 and min and max column 5.
     */
    private final static int MIN = -1;
    private final static int MAX = Integer.MAX_VALUE;
    
    protected int minSelectedRow;
    protected int maxSelectedRow;
    protected int minSelectedCol;
    protected int maxSelectedCol;
    
    /**
     * The same event instance is passed to every listener on every notification.
     */
    protected PlotTableSelectionModelEvent e = new PlotTableSelectionModelEvent(this);
    
    /**
     * The nesting depth of beginUpdate calls; notifications are held back while it is above 0.
     */
    protected int updateLevel = 0;
    /**
     * Set by every change, and cleared once getSelectedRows or getSelectedColumns rebuilds both
     * cached arrays together.
     */
    protected boolean selectChanged = false;
    protected int[] selectedRows = null;
    protected int[] selectedCols = null;
    
    public DefaultPlotTableSelectionModel() {
        initLocalVars();
    }

    @Override
    public int[] getSelectedCell(int index) {
        if(index >= 0 && index < getSelectedCellCount()) {
            int[] c = cells.get(index);
            // A copy is returned, so callers cannot alter the stored cell; the iterator, by
            // contrast, returns the stored arrays themselves.
            return new int[] {c[0], c[1]};
        }
        throw new IllegalArgumentException();
    }
    
    protected void initLocalVars() {
        minSelectedRow = MAX;
        maxSelectedRow = MIN;
        minSelectedCol = MAX;
        maxSelectedCol = MIN;
    }

    @Override
    public void addSelectedCell(int[] cell) {
        // The cell is copied so that later changes to the caller's array do not affect the
        // selection.
        int[] newCell = new int[] {cell[0], cell[1]};
        minSelectedRow = Math.min (minSelectedRow, newCell[0]);
        maxSelectedRow = Math.max (maxSelectedRow, newCell[0]);
        minSelectedCol = Math.min (minSelectedCol, newCell[1]);
        maxSelectedCol = Math.max (maxSelectedCol, newCell[1]);
        
        cells.add (newCell);
        invalidSelection();
        fireSelecitonChanged();
    }

    @Override
    public void clearSelection() {
        initLocalVars();
        cells.clear();
        invalidSelection();
        fireSelecitonChanged();
    }

    @Override
    public int getSelectedCellCount() {
        return cells.size();
    }
    
    @Override
    public boolean isSelectedCell(int[] cell) {
        for(int[] c : cells) {
            if(c[0] == cell[0] && c[1] == cell[1])
                return true;
        }
        return false;
    }

    @Override
    public Iterator<int[]> iterator() {
        return cells.iterator();
    }

    @Override
    public int getSelectedRow() {
        // This is the smallest row of any cell added since the last clear, not necessarily the
        // first cell that was added.
        return (cells.size() == 0) ? -1 : minSelectedRow;
    }

    @Override
    public int getSelectedColumn() {
        return (cells.size() == 0) ? -1 : minSelectedCol;
    }

    @Override
    public int [] getSelectedRows() {
        if(cells.size() == 0) 
            return new int[0];
            
        // The cached array itself is returned, so every caller shares the same instance until the
        // next change.
        if(!selectChanged) return selectedRows;
        updateSelectRowsCols();
        selectChanged = false;
            
        return selectedRows;
    }
    
    protected void updateSelectRowsCols() {
        // TreeSet sorts the values and drops repeats; the cells (3,1), (1,4) and (3,2) give rows
        // [1, 3] and columns [1, 2, 4].
        TreeSet<Integer> rows = new TreeSet<Integer>();
        TreeSet<Integer> columns = new TreeSet<Integer>();
        
        for(int[] c : cells) {
            rows.add(c[0]);
            columns.add(c[1]);
        }
        
        selectedRows = new int[rows.size()];
        int idx = 0;
        for(Iterator<Integer> iterator = rows.iterator(); iterator.hasNext();) {
            selectedRows[idx] = iterator.next().intValue();
            idx++;
        }
        
        selectedCols = new int[columns.size()];
        idx = 0;
        for(Iterator<Integer> iterator = columns.iterator(); iterator.hasNext();) {
            selectedCols[idx] = iterator.next().intValue();
            idx++;
        }
    }

    @Override
    public int [] getSelectedColumns() {
        if(cells.size() == 0) 
            return new int[0];
            
        if(!selectChanged) return selectedCols;
        updateSelectRowsCols();
        selectChanged = false;

        return selectedCols;
    }

    @Override
    public void addSelectionListener(PlotTableSelectionModelListener listener) {
        listenerList.add(PlotTableSelectionModelListener.class, listener);
    }

    @Override
    public void removeSelectionListener(PlotTableSelectionModelListener listener) {
        listenerList.remove(PlotTableSelectionModelListener.class, listener);
    }
    
    protected void fireSelecitonChanged() {
        // Suppressed notifications are not queued; endUpdate sends a single one when the depth
        // returns to 0.
        if(updateLevel > 0) return;
        
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PlotTableSelectionModelListener.class) {
                ((PlotTableSelectionModelListener)listeners[i + 1]).selectionChanged(e);
            }
        }
    }

    @Override
    public void beginUpdate() {
        updateLevel++;
    }

    @Override
    public void endUpdate() {
        // A begin, begin, add, add, end, end sequence sends exactly one notification, at the
        // second end. An unmatched end throws after the counter has already dropped below zero.
        updateLevel--;
        if(updateLevel == 0) fireSelecitonChanged();
        else if(updateLevel < 0)  throw new IllegalStateException();
    }

    @Override
    public int [] removeSelectedCell(int index) {
        // ArrayList throws IndexOutOfBoundsException for a bad index; the min and max bounds are
        // not recomputed.
        int [] c = cells.remove( index);
        invalidSelection();
        fireSelecitonChanged();
        return c;
    }
    
    @Override
    public int removeSelectionCell(int[] cell) {
        // Only the first matching entry is removed and its former index is returned; a duplicate
        // added earlier stays selected.
        for(int i = 0; i<cells.size(); i++) {
            int[] c = cells.get(i);
            if(c[0] == cell[0] && c[1] == cell[1]) {
                cells.remove(i);
                invalidSelection();
                fireSelecitonChanged();
                return i;
            }
        }
        return -1;
    }

    @Override
    public int contrain(int[] cell)
    {
        // This is the same first-match search as removeSelectionCell, but it neither removes the
        // cell nor notifies listeners.
        for(int i=0; i<cells.size(); i++)
        {
            int[] c = cells.get(i);
            if(c[0] == cell[0] && c[1] == cell[1])
                return i;
        }
        return -1;
    }

    protected void invalidSelection() {
        selectChanged = true;
    }
}
