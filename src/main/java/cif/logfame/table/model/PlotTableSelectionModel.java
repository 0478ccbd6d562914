package cif.logfame.table.model;

import cif.logfame.table.event.PlotTableSelectionModelListener;

/**
 * Cell selection whose entries are {row, column} int pairs. Iteration yields them in the order
 * they were added.
 */
public interface PlotTableSelectionModel extends Iterable<int[]>
{
    /**
     * Return selected cell at index
     *
     * @param index
     * @return int[]
     */
    int[] getSelectedCell(int index);
    
    /**
     * Add selected cell
     *
     * @param cell
     */
    void addSelectedCell(int[] cell);
    
    /**
     * Return true if cell is selected
     *
     * @param cell
     * @return boolean
     */
    boolean isSelectedCell(int[] cell);
    
    /**
     * Clear all selection
     */
    void clearSelection();
    
    /**
     * Return selected cell count
     *
     * @return int
     */
    int getSelectedCellCount();
    
    /**
     * Return all selected rows
     *
     * @return The selectedRows value
     */
    int[] getSelectedRows();
    
    /**
     * Return all selected columns
     *
     * @return The selectedColumns value
     */
    int[] getSelectedColumns();
    
    /**
     * Return the first selected row
     *
     * @return int
     */
    int getSelectedRow();
    
    /**
     * Return the first selected col
     *
     * @return int
     */
    int getSelectedColumn();
    
    /**
     * Add selection listener
     *
     * @param listener
     */
    void addSelectionListener(PlotTableSelectionModelListener listener);
    
    /**
     * Remove selection listener
     *
     * @param listener
     */
    void removeSelectionListener(PlotTableSelectionModelListener listener);
    
    /**
     * Begin update wave selection. If call beginUpdate() then endUpdate() selection will not send fire event
     */
    void beginUpdate();
    
    /**
     * Send selection listener if update level equals 0
     */
    void endUpdate();

    /**
     * Remove selected cell
     *
     * @param index
     * @return The removeSelectedCell value
     */
    int[] removeSelectedCell(int index);
    
    /**
     * Remove selected cell
     *
     * @param cell
     * @return The removeSelectionCell value
     */
    int removeSelectionCell(int[] cell);
    
    /**
     * Return index of a specified cell in the selection
     *
     * @param cell
     * @return index of the cell, or -1 if it is not selected
     */
    int contrain(int[] cell);
}
