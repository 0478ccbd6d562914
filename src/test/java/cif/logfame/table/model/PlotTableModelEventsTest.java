/*
 * Checks the events the table models send. The data model test builds a table of two rows and two
 * columns, then inserts and deletes rows and columns. It records each event's type and first and
 * last index, and every expected triple follows from its step. The row and column model test adds
 * rows and columns, removes one column and resizes entries. It expects an add or remove event with
 * its index for each change, a size event after each resize, and totals that add up the remaining
 * sizes.
 */
package cif.logfame.table.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cif.logfame.table.event.PlotTableColumnModelEvent;
import cif.logfame.table.event.PlotTableColumnModelListener;
import cif.logfame.table.event.PlotTableModelEvent;
import cif.logfame.table.event.PlotTableRowModelEvent;
import cif.logfame.table.event.PlotTableRowModelListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

/**
 * The events the table models send when rows and columns are inserted and removed: PlotTable
 * rebuilds its rows, columns and box from them.
 */
class PlotTableModelEventsTest {

    @Test
    void dataModelTellsInsertedAndRemovedRowsAndColumns() {
        DefaultPlotTableModel model = new DefaultPlotTableModel();
        model.createTableColumn(2);
        model.addRow(new Object[] {"a", "b"});
        model.addRow(new Object[] {"c", "d"});
        List<int[]> events = new ArrayList<>();
        // The listener copies the type and index range into a new array at once, so what is
        // recorded does not depend on the event object afterwards.
        model.addCifTableModelListener(e -> events.add(new int[] {e.getType(), e.getFirstIndex(), e.getLastIndex()}));

        // Trace: the two rows become five after three blank rows are inserted from index 1, and
        // three after the delete reported as rows 1 to 2. The two columns become three with the
        // insert at 1, one after removing columns 0 to 1, and three again after
        // createTableColumn(2).
        model.insertBlankRow(3, 1);
        model.deleteRow(1, 2);
        model.insertColumn(1);
        model.removeColumn(0, 1);
        model.createTableColumn(2);

        assertEquals(3, model.getRowCount());
        assertEquals(3, model.getColumnCount());
        int[][] expected = {
            {PlotTableModelEvent.INSERT, 1, 3},
            {PlotTableModelEvent.DELETE, 1, 2},
            {PlotTableModelEvent.COLUMN_INSERT, 1, 1},
            {PlotTableModelEvent.COLUMN_DELETE, 0, 1},
            // A structure change carries the header row, which PlotTable reads as "rebuild columns".
            {PlotTableModelEvent.UPDATE, PlotTableModelEvent.HEADER_ROW, PlotTableModelEvent.HEADER_ROW}};
        // The count is checked first, so a missing or extra event fails with a clear size rather
        // than an index error.
        assertEquals(expected.length, events.size());
        for (int i = 0; i < expected.length; i++) {
            // Comparing lists shows the whole triple in the failure message, along with the event
            // number.
            assertEquals(List.of(expected[i][0], expected[i][1], expected[i][2]),
                    List.of(events.get(i)[0], events.get(i)[1], events.get(i)[2]), "event " + i);
        }
    }

    @Test
    void rowAndColumnModelsTellTheIndexAndKeepTheTotalSize() {
        DefaultPlotTableRowModel rows = new DefaultPlotTableRowModel();
        DefaultPlotTableColumnModel columns = new DefaultPlotTableColumnModel();
        List<String> events = new ArrayList<>();
        rows.addRowModelListener(new PlotTableRowModelListener() {
            public void rowAdded(PlotTableRowModelEvent e) {
                events.add("row+" + e.getFromIndex() + "-" + e.getToIndex());
            }

            public void rowRemoved(PlotTableRowModelEvent e) {
                events.add("row-" + e.getFromIndex() + "-" + e.getToIndex());
            }

            public void rowMoved(PlotTableRowModelEvent e) {
            }

            public void rowMarginChanged(ChangeEvent e) {
                events.add("row size");
            }
        });
        columns.addColumnModelListener(new PlotTableColumnModelListener() {
            public void columnAdded(PlotTableColumnModelEvent e) {
                events.add("column+" + e.getFromIndex() + "-" + e.getToIndex());
            }

            public void columnRemoved(PlotTableColumnModelEvent e) {
                events.add("column-" + e.getFromIndex() + "-" + e.getToIndex());
            }

            public void columnMoved(PlotTableColumnModelEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
                events.add("column size");
            }
        });

        // Both adds report 0-0: the first row goes in at index 0, and the 25-high row is then
        // inserted at index 0 as well. Setting that row's height to 15 sends the size event, and
        // the total of 25 is the default row's height plus those 15.
        rows.addRow(new PlotTableRow());
        PlotTableRow inserted = new PlotTableRow(25);
        rows.addRow(0, inserted);
        inserted.setHeight(15);
        // The default column is added at 0 and the 40-wide one at 1; removing index 0 reports 0-0.
        // Widening the remaining column to 50 sends a size event and makes the total 50.
        columns.addColumn(new PlotTableColumn());
        PlotTableColumn second = new PlotTableColumn(40);
        columns.addColumn(second);
        columns.removeColumn(0);
        second.setWidth(50);

        assertEquals(25, rows.getTotalRowHeight(), 1e-9);
        assertEquals(50, columns.getTotalColumnWidth(), 1e-9);
        assertEquals(List.of("row+0-0", "row+0-0", "row size", "column+0-0", "column+1-1", "column-0-0",
                "column size"), events);
    }
}
