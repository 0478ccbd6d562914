/*
 * Stores table cells as a Vector of row Vectors, with a separate Vector of column identifiers
 * whose size is the column count. Rows may be null until justifyRows or the column insertion
 * methods turn them into vectors padded with null. Row and column edits change both structures and
 * then report through the fire methods of AbstractPlotTableModel. saveData writes only non-blank
 * cells as text, and loadData and copy fill the grid by appending rows and columns and then
 * setting values.
 */
package cif.logfame.table.model;

import com.galmetec.plotutil.util.XmlReadWrite;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 数据表格模型的实现
 *
 */

public class DefaultPlotTableModel extends AbstractPlotTableModel
{

    /**
     * Row list; each entry is a Vector of cell values indexed by column, or null.
     */
    protected Vector dataVector = null;
    /**
     * Column identifiers; this class reads only their count.
     */
    protected Vector columnVector = null;

    public DefaultPlotTableModel()
    {
        this(0, 0);
    }

    public DefaultPlotTableModel(int rowCount, int columnCount)
    {
        // Creates columnCount null identifiers and rowCount null rows.
        this(newVector(columnCount), rowCount);
    }

    public DefaultPlotTableModel(Vector columnNames, int rowCount)
    {
        // The rows created here are null entries until something justifies them.
        setDataVector(newVector(rowCount), columnNames);
    }

    public void setDataVector(Vector dataVector, Vector columnIdentifiers)
    {
        // Null arguments become empty vectors; the given vectors are kept, not copied, and no
        // event is fired.
        this.dataVector = nonNullVector(dataVector);
        this.columnVector = nonNullVector(columnIdentifiers);
    }

    private static Vector nonNullVector(Vector v)
    {
        return (v != null) ? v : new Vector();
    }

    private static Vector newVector(int size)
    {
        Vector v = new Vector(size);
        // setSize fills the vector with size nulls, so size() reports size instead of 0.
        v.setSize(size);
        return v;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return true;
    }

    @Override
    public int getRowCount()
    {
        return dataVector.size();
    }

    @Override
    public int getColumnCount()
    {
        return columnVector.size();
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        // Indexes are not checked here; elementAt throws ArrayIndexOutOfBoundsException outside
        // the vectors.
        Vector rowVector = (Vector) dataVector.elementAt(row);
        return rowVector.elementAt(column);
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        Vector rowVector = (Vector) dataVector.elementAt(row);
        rowVector.setElementAt(aValue, column);
        fireTableCellUpdated(row, column);
    }

    public void addRow(Vector rowData)
    {
        // Appends by inserting at the current row count.
        insertRow(getRowCount(), rowData);
    }

    public void addRow(Object[] rowData)
    {
        // A null array inserts a null row, which justifyRows turns into a row of nulls.
        addRow(convertToVector(rowData));
    }

    public void deleteRow(int fromIdx, int toIdx)
    {
        // Reversed bounds are swapped, so deleteRow(5, 2) removes rows 2 through 5 inclusive.
        if (fromIdx > toIdx)
        {
            int tmpIdx = toIdx;
            toIdx = fromIdx;
            fromIdx = tmpIdx;
        }
        // Any bound outside the rows cancels the whole call without an event.
        if ((fromIdx < 0) || (toIdx >= getRowCount()))
        {
            return;
        }
        // Deleting from the high end keeps the lower indexes valid during the loop.
        for (int i = toIdx; i >= fromIdx; i--)
        {
            dataVector.remove(i);
        }
        fireTableRowsDeleted(fromIdx, toIdx);
    }

    public void insertBlankRow(int fromIdx, int toIdx)
    {
        if (fromIdx > toIdx)
        {
            int tmpIdx = toIdx;
            toIdx = fromIdx;
            fromIdx = tmpIdx;
        }
        // fromIdx may equal the row count, which appends at the end.
        if ((toIdx < 0) || (fromIdx > getRowCount()))
        {
            return;
        }
        int columnCount = getColumnCount();
        // Each pass inserts at the next index and so builds a contiguous block; insertBlankRow(1,
        // 3) leaves three rows of columnCount nulls at indexes 1 to 3.
        for (int i = fromIdx; i <= toIdx; i++)
        {
            dataVector.insertElementAt(convertToVector(new Object[columnCount]), i);
        }
        fireTableRowsInserted(fromIdx, toIdx);
    }

    public void removeColumn(int fromIdx, int toIdx)
    {
        if (fromIdx > toIdx)
        {
            int tmpIdx = toIdx;
            toIdx = fromIdx;
            fromIdx = tmpIdx;
        }
        if ((fromIdx < 0) || (toIdx >= getColumnCount()))
        {
            return;
        }
        // Columns go from the high end so lower indexes stay valid; each pass drops the identifier
        // and the matching cell in every row.
        for (int j = toIdx; j >= fromIdx; j--)
        {
            columnVector.removeElementAt(j);
            for (int i = 0; i < getRowCount(); i++)
            {
                Vector aRow = (Vector) dataVector.get(i);
                aRow.remove(j);
            }
        }
        fireTableColumnsDeleted(fromIdx, toIdx);
    }

    public void insertColumn(int columnIndex)
    {
        // An index equal to the column count appends.
        if ((columnIndex < 0) || (columnIndex > getColumnCount()))
        {
            return;
        }
        // The identifier goes in first, so getColumnCount below already counts the new column.
        columnVector.add(columnIndex, "");
        for (int i = 0; i < dataVector.size(); i++)
        {
            // A null row becomes a vector of null cells before the blank cell is inserted.
            if (dataVector.elementAt(i) == null)
            {
                // getColumnCount() - 1 is the count before this insertion, so the add below brings
                // the row to full width.
                dataVector.setElementAt(newVector(getColumnCount() - 1), i);
            }
            ((Vector) dataVector.elementAt(i)).add(columnIndex, "");
        }
        fireTableColumnsInserted(columnIndex, columnIndex);
    }

    public void insertBlankColumn(int fromIdx, int toIdx)
    {
        if (fromIdx > toIdx)
        {
            int tmpIdx = toIdx;
            toIdx = fromIdx;
            fromIdx = tmpIdx;
        }
        if ((toIdx < 0) || (fromIdx > getColumnCount()))
        {
            return;
        }
        // One identifier is inserted per index in ascending order, so insertBlankColumn(2, 4) adds
        // three blank columns at 2 to 4; null rows are widened as in insertColumn.
        for (int i = fromIdx; i <= toIdx; i++)
        {
            columnVector.add(i, "");
            for (int j = 0; j < dataVector.size(); j++)
            {
                if (dataVector.elementAt(j) == null)
                {
                    dataVector.setElementAt(newVector(getColumnCount() - 1), j);
                }
                ((Vector) dataVector.elementAt(j)).add(i, "");
            }
        }
        fireTableColumnsInserted(fromIdx, toIdx);
    }

    public void createTableColumn(int count)
    {
        // Appends count blank identifiers; justifyRows then fits every row to the new width before
        // listeners hear of a structure change.
        for (int i = 0; i < count; i++)
        {
            this.columnVector.addElement("");
        }
        justifyRows(0, getRowCount());
        fireTableStructureChanged();
    }

    /**
     * Fits rows from (inclusive) to to (exclusive) to exactly getColumnCount cells: null rows
     * become empty vectors, short rows are padded with null and long rows are cut. With three
     * columns, a row [a] becomes [a, null, null].
     */
    private void justifyRows(int from, int to)
    {
        dataVector.setSize(getRowCount());
        for (int i = from; i < to; i++)
        {
            if (dataVector.elementAt(i) == null)
            {
                dataVector.setElementAt(new Vector(), i);
            }
            ((Vector) dataVector.elementAt(i)).setSize(getColumnCount());
        }
    }

    public void insertRow(int row, Vector rowData)
    {
        // The caller's vector itself is stored, so later changes to it show in the table;
        // justifyRows then fits it to the column count.
        dataVector.insertElementAt(rowData, row);
        justifyRows(row, row + 1);
        fireTableRowsInserted(row, row);
    }

    public void insertRow(int row, Object[] rowData)
    {
        insertRow(row, convertToVector(rowData));
    }

    /**
     * Returns a vector that contains the same objects as the array.
     *
     * @param anArray the array to be converted
     * @return the new vector; if <code>anArray</code> is <code>null</code>, returns <code>null</code>
     */
    protected static Vector convertToVector(Object[] anArray)
    {
        if (anArray == null)
        {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for (int i = 0; i < anArray.length; i++)
        {
            v.addElement(anArray[i]);
        }
        return v;
    }

    @Override
    public void loadData(Node root, XmlReadWrite xml, boolean isCard, long drawVersion)
    {
        Node node = xml.findNode(root, "default-table-model");
        // The defaults of 1 match the ones saveData passes for row-count and column-count.
        int rowCount = xml.parseInt(node, "row-count", 1);
        int columnCount = xml.parseInt(node, "column-count", 1);
        ArrayList<Node> nodeList = xml.findNodeList(node, "values");
        // Appends rowCount null rows, each justified and announced; the grid then grows by
        // columnCount columns, added after any columns already present.
        for (int i = 0; i < rowCount; i++)
        {
            addRow((Vector) null);
        }
        createTableColumn(columnCount);
        for (Node n : nodeList)
        {
            int row = xml.parseInt(n, "row", 0);
            int column = xml.parseInt(n, "column", 0);
            // Values come back as strings whatever type was saved; cells with no values node stay
            // null.
            String value = xml.parse(n, "value");
            setValueAt(value, row, column);
        }
    }

    @Override
    public void saveData(Element root, XmlReadWrite xml, boolean isCard)
    {
        Element element = xml.writeElement("default-table-model");
        xml.writeNode(root, element);
        xml.writeAttribute(element, "row-count", getRowCount(), 1);
        xml.writeAttribute(element, "column-count", getColumnCount(), 1);
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        for (int i = 0; i < rowCount; i++)
        {
            for (int j = 0; j < columnCount; j++)
            {
                Object o = getValueAt(i, j);
                // Null cells and cells whose text is blank after trimming are not written.
                if (o == null || o.toString().trim().isEmpty())
                {
                    continue;
                }
                Element sub = xml.writeElement("values");
                xml.writeNode(element, sub);
                xml.writeAttribute(sub, "row", i, 0);
                xml.writeAttribute(sub, "column", j, 0);
                // String.valueOf turns each kept value into text, so its type is not kept.
                xml.writeAttribute(sub, "value", String.valueOf(o));
            }
        }
    }

    @Override
    public void copy(PlotTableModel oldModel)
    {
        // oldModel must be a DefaultPlotTableModel, or the cast throws ClassCastException.
        DefaultPlotTableModel model = (DefaultPlotTableModel) oldModel;
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        // Rows and columns are appended to this model, then values are written at the same indexes
        // they have in oldModel; the value objects are shared, not copied.
        for (int i = 0; i < rowCount; i++)
        {
            addRow((Vector) null);
        }
        createTableColumn(columnCount);
        for (int i = 0; i < rowCount; i++)
        {
            for (int j = 0; j < columnCount; j++)
            {
                setValueAt(model.getValueAt(i, j), i, j);
            }
        }
    }
}
