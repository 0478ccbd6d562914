/*
 * Keeps, for a grid of rowSize by columnSize cells, each cell's merge state in span and its style
 * settings in attribute. In span, {1,1} is a plain cell, the top-left cell of a merge holds its
 * row and column counts, and every other merged cell holds non-positive offsets back to that
 * top-left cell. Every structural edit first calls setSize, which replaces both arrays with fresh
 * ones. The edit then copies the old data across and repairs any merge the edit cuts through.
 * Style setters create an Attribute only when one is needed and then notify the matching
 * listeners, and save and load write and read the state through an XmlReadWrite helper.
 */
package cif.logfame.table.interfaces;

import cif.logfame.table.interfaces.event.CellAlignEvent;
import cif.logfame.table.interfaces.event.CellAlignListener;
import cif.logfame.table.interfaces.event.CellAngleEvent;
import cif.logfame.table.interfaces.event.CellAngleListener;
import cif.logfame.table.interfaces.event.CellBorderEvent;
import cif.logfame.table.interfaces.event.CellBorderListener;
import cif.logfame.table.interfaces.event.CellColorEvent;
import cif.logfame.table.interfaces.event.CellColorListener;
import cif.logfame.table.interfaces.event.CellFontEvent;
import cif.logfame.table.interfaces.event.CellFontListener;

import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DefaultCellAttribute implements ICellAttribute{
    /**
     * Serves as the size used when a given size is not positive, as the span value of an unmerged
     * cell, and as the default value passed when reading and writing XML.
     */
    private static final int DEFAULT_VALUE = 1;
    /**
     * rowSize and columnSize always match the first two dimensions of span and attribute, because
     * setSize assigns all four together.
     */
    protected int rowSize;
    protected int columnSize;
    /**
     * span[row][column][2]로 보통 생성된다.
     * span[row][column][0]은 행의 span
     *    1이면 단일행을 나타내며
     *    병합된 셀의 시작 셀에서는 병합된 행의 수를 가진다.
     *    병합된 셀의 나머지 셀에서는 0 또는 음수로써
     *    시작 셀까지의 행의 거리를 나타낸다.
     *    예시 -2라면 시작 셀이 두 행 위에 있음을 나타낸다.
     * span[row][column][1]은 열의 span
     *   1이면 단일열을 나타내며
     *   병합된 셀의 시작 셀에서는 병합된 열의 수를 가진다.
     *   병합된 셀의 나머지 셀에서는 0 또는 음수로써
     *   시작 셀까지의 열의 거리를 나타낸다.
     *   예시 -2라면 시작 셀이 두 열 왼쪽에 있음을 나타낸다.
     */
    protected int [][][] span;
    
    /**
     * attribute[row][column]로 보통 생성된다.
     * attribute[row][column] 에는 
     * 각 셀의 속성 정보를 저장한다. 테이블은 cell의 0,0부터
     * rowSize-1, columnSize-1의 정보를 각각 null이거나
     * Attribute형태로 가진다.
     */
    protected Attribute [][] attribute;
    
    /**
     * Each list is walked in insertion order by its fire method, and ArrayList accepts the same
     * listener twice, so a listener added twice is called twice.
     */
    protected ArrayList<CellAlignListener> alignListeners = new ArrayList<CellAlignListener>();
    protected ArrayList<CellAngleListener> angleListeners = new ArrayList<CellAngleListener>();
    protected ArrayList<CellColorListener> colorListeners = new ArrayList<CellColorListener>();
    protected ArrayList<CellFontListener> fontListeners = new ArrayList<CellFontListener>();
    protected ArrayList<CellBorderListener> borderListeners = new ArrayList<CellBorderListener>();
    public DefaultCellAttribute(){
         // Builds a 1 by 1 table whose only cell has span {1,1}.
         this(DEFAULT_VALUE, DEFAULT_VALUE);
    }
    public DefaultCellAttribute(int numRows, int numColumns){
        // Sizes of zero or less become 1, so new DefaultCellAttribute(0, 5) gives 1 row and 5
        // columns; Dimension takes width as columns and height as rows.
        if(numColumns<=0) numColumns = DEFAULT_VALUE;
        if(numRows<=0) numRows = DEFAULT_VALUE;
        setSize(new Dimension(numColumns, numRows));
    }
    
    @SuppressWarnings("unused")
    private void showSpan(int[][][] span) {
        System.out.println("==================================================");
        for(int i=0;i<span.length;i++) {
            for(int j=0;j < span[0].length;j++) {
                System.out.print("("+span[i][j][0]+","+span[i][j][1]+")-");
            }
            System.out.println();
        }
    }
    
    /**
     * A new int array is all zeros, and zero would read as a cell merged into another cell, so
     * every cell has to be set to {1,1} before the table is used.
     */
    protected void initializeVars(){
        for(int i=0;i<rowSize;i++){
            for(int j=0;j<columnSize;j++){
                span[i][j][1] = DEFAULT_VALUE; // 열의 span이 default 로 1이 들어감.
                span[i][j][0] = DEFAULT_VALUE; // 행의 span이 default 로 1이 들어감.
            }
        }
    }
    /**
     * 주어진 셀의 span[2] 배열을 반환한다.
     * 범위를 벗어나면 {0,0}을 반환한다.
     * span[0]은 행의 span, span[1]은 열의 span이다.
     *    1이면 단일 셀, 2이상이면 병합된 셀의 시작 셀로써 병합된 수를 나타낸다.
     *    0 또는 음수이면 다른셀에 병합된 셀이며 시작 셀까지의 거리를 나타낸다.
     *    예시 -2라면 시작 셀이 두 행(열) 앞에 있다.
     */
    @Override
    public int[] getSpan(int row, int column) {
        // Out-of-range cells get a new {0,0}, which isVisible-style checks read as a non-start
        // cell; nothing is stored.
        if(isOutOfBounds(row, column)) {
            int[] ret_code = {0,0};
            return ret_code;
        }
        // Returns the stored inner array itself, so writing into the result changes this table's
        // span.
        return span[row][column];
    }
    @Override
    public void setSpan(int [] span, int row, int column){
        if(isOutOfBounds(row, column)) return;
        // Stores the caller's array as the cell's span without copying it, so later writes to that
        // array also change the table.
        this.span[row][column] = span;
    }
    @Override
    public boolean isVisible(int row, int column) {
    		if(isOutOfBounds(row, column)) 
    			return false;
    		// Only plain cells and the top-left cells of merges have both counts at 1 or more;
    		// every other merged cell has at least one component at 0 or below.
    		if(span[row][column][1]>=1&&span[row][column][0]>=1) return true;
    		else return false;
    }
    
    /**
     * 시작 셀에는 병합된 행, 열의 수가 정의되고
     * 나머지 셀에는 시작 셀까지의 거리(0 또는 음수)가 정의된다.
     */
    @Override
    public void combine(int[] rows, int[] columns) {
        // Does nothing unless canCombine accepts the whole block, so every cell written below
        // starts as {1,1}.
        if(!canCombine(rows, columns)) return;
        
        int rowSpan = rows.length;
        int columnSpan = columns.length;
        
        int startRow = rows[0];
        int startColumn = columns[0];

        // ii and jj count down from 0, so the cell at offset (i,j) from the start gets {-i,-j}.
        // Combining rows {2,3} with columns {4,5,6} leaves cell (3,6) as {-1,-2} and cell (2,5) as
        // {0,-1}.
        for(int i=0, ii=0;i<rowSpan;i++,ii--){
            for(int j=0, jj=0;j<columnSpan;j++,jj--){
                span[startRow+i][startColumn+j][1] = jj;
                span[startRow+i][startColumn+j][0] = ii;
            }
        }
        // The loop left {0,0} in the start cell, so the real counts are written last; in the
        // example above, (2,4) becomes {2,3}.
        span[startRow][startColumn][1] = columnSpan;
        span[startRow][startColumn][0] = rowSpan;
    }
    @Override
    public boolean canCombine(int[] rows, int[] columns){
        // rows and columns must not be empty, because rows[0] and columns[0] are read directly
        // after this check.
        if(isOutOfBounds(rows, columns)) return false;
        
        int rowSpan = rows.length;
        int columnSpan = columns.length;
        
        int startRow = rows[0];
        int startColumn = columns[0];
        
        // 1,1의 선택영역은 false
        if(rowSpan==1&&columnSpan==1) return false;
        
        // rows{1,5,6,7}의 예외처리
        for(int i=1;i<rows.length;i++){
            if(rows[i] != rows[i-1]+1) return false;
        }
        // columnss{1,5,6,7}의 예외처리
        for(int i=1;i<columns.length;i++){
            if(columns[i] != columns[i-1]+1) return false;
        }
        // Every cell in the block must still be {1,1}, so a region that overlaps an existing merge
        // is refused until that merge is split.
        for(int i=0;i<rowSpan;i++){
            for(int j=0;j<columnSpan;j++){
                if(span[startRow+i][startColumn+j][1] != DEFAULT_VALUE || span[startRow+i][startColumn+j][0] != DEFAULT_VALUE) return false;
            }
        }
        return true;
    }
    @Override
    public boolean canSplit(int row, int column) {
        if(isOutOfBounds(row, column)) return false;
        
        // Returns true for any cell that is not {1,1}, including cells inside a merge; split
        // itself only has an effect when given a start cell.
        if(span[row][column][1] == DEFAULT_VALUE&&span[row][column][0] == DEFAULT_VALUE) return false;
        else return true;
    }
    /**
     * 주어진 셀부터 그 span 범위의 모든 셀을 span[2]={1,1}로 바꾼다.
     */
    @Override
    public void split(int row, int column) {
        if(isOutOfBounds(row, column)) return;
        
        // When row and column name a non-start merged cell, rowSpan or columnSpan is 0 or
        // negative, so the loops below run zero times and nothing changes.
        int columnSpan = span[row][column][1];
        int rowSpan = span[row][column][0];
        
        for(int i=0;i<rowSpan;i++){
            for(int j=0;j<columnSpan;j++){
                span[row+i][column+j][1] = DEFAULT_VALUE;
                span[row+i][column+j][0] = DEFAULT_VALUE;
            }
        }
    }
    @Override
    public Color getForeground(int row, int column){
        if(isOutOfBounds(row, column)) return null;
        // Returns null both when the cell has no Attribute and when its foreground was never set.
        return attribute[row][column] == null ? null : attribute[row][column].foreground;
    }
    @Override
    public void setForeground(Color color, int row, int column) {
        if(isOutOfBounds(row, column)) return;
        // An Attribute is created only on the first write to a cell, which keeps unstyled cells
        // null so that save skips them.
        if(attribute[row][column] == null) attribute[row][column] = new Attribute();
        attribute[row][column].foreground = color;
        // The last argument tells colour listeners whether the foreground (true) or the background
        // (false) changed.
        fireColorChanged(color, new int[]{row}, new int[]{column}, true);
    }
    
    @Override
    public void setForeground(Color color, int [] rows, int [] columns){
        // The whole selection is checked before any write, so one bad index leaves every cell
        // unchanged and fires no event.
        if(isOutOfBounds(rows, columns)) return;
        // Applies to every row and column pair, so rows {1,2} with columns {0,3} touch four cells;
        // one event then covers the whole selection.
        for(int i=0;i<rows.length;i++){
            for(int j=0;j<columns.length;j++){
                if(attribute[rows[i]][columns[j]] == null) attribute[rows[i]][columns[j]] = new Attribute();
                attribute[rows[i]][columns[j]].foreground = color;
            }
        }
        fireColorChanged(color, rows, columns, true);
    }
    
    @Override
    public Color getBackground(int row, int column){
        if(isOutOfBounds(row, column)) return null;
        return attribute[row][column] == null ? null : attribute[row][column].background;
    }
    @Override
    public void setBackground(Color color, int row, int column) {
        if(isOutOfBounds(row, column)) return;
        
        if(attribute[row][column] == null) attribute[row][column] = new Attribute();
        attribute[row][column].background = color;
        // Sends the same event as setForeground, but with the flag false to mark a background
        // change.
        fireColorChanged(color, new int[]{row}, new int[]{column}, false);
    }
    
    @Override
    public void setBackground(Color color, int [] rows, int [] columns){
        if(isOutOfBounds(rows, columns)) return;
        for(int i=0;i<rows.length;i++){
            for(int j=0;j<columns.length;j++){
                if(attribute[rows[i]][columns[j]] == null) attribute[rows[i]][columns[j]] = new Attribute();
                attribute[rows[i]][columns[j]].background = color;
            }
        }
        fireColorChanged(color, rows, columns, false);
    }
    
    @Override
    public Font getFont(int row, int column){
        if(isOutOfBounds(row, column)) return null;
        return attribute[row][column] == null ? null : attribute[row][column].font;
    }
    @Override
    public void setFont(Font font, int row, int column) {
        if(isOutOfBounds(row, column)) return;
        if(attribute[row][column] == null) attribute[row][column] = new Attribute();
        attribute[row][column].font = font;
        fireFontChanged(font, new int[]{row}, new int[]{column});
    }
    
    @Override
    public void setFont(Font font, int [] rows, int [] columns){
        if(isOutOfBounds(rows, columns)) return;
        for(int i=0;i<rows.length;i++){
            for(int j=0;j<columns.length;j++){
                if(attribute[rows[i]][columns[j]] == null) attribute[rows[i]][columns[j]] = new Attribute();
                attribute[rows[i]][columns[j]].font = font;
            }
        }
        fireFontChanged(font,rows, columns);
    }
    @Override
    public void addColumn(int columnCount) {
        // Appends columnCount columns on the right; a count of zero or less is ignored.
        if(columnCount<=0)
        		return;
        // setSize discards both arrays, so the old ones are held here and copied from afterwards.
        int[][][] oldSpan = span;
        int numRows = oldSpan.length;
        int numColumns = oldSpan[0].length;
        // Only the new width is needed; rowSize stays unchanged.
        columnSize = numColumns+columnCount;
        Attribute [][] oldAttr = attribute;
        setSize(new Dimension(columnSize, rowSize));
        for(int i=0;i< numRows;i++){
            for(int j=0;j< numColumns;j++){
            		// Copies the two span values of each old cell into the new cell's own array,
            		// so the arrays are not shared.
            		System.arraycopy(oldSpan[i][j], 0,span[i][j], 0, 2);
            }
            // Copies the Attribute references themselves, so the old and new tables point at the
            // same Attribute objects.
            System.arraycopy(oldAttr[i], 0, attribute[i], 0, numColumns);
        }
        // Each appended column is left as {1,1}; merges never need repair because the new columns
        // sit to the right of every old cell.
        for(int i=0;i< numRows;i++){
            for(int j=0;j< columnCount; j++){
                int[] cellSpan = span[i][numColumns+j];
                span[i][numColumns+j][0] = 1;
                cellSpan[1] = 1;
            }
        }
        oldSpan = null;
        oldAttr = null;
    }
    
    @Override
    public void insertColumn(int columnIndex) {
        // columnIndex may equal the column count, which appends a column; anything beyond that is
        // ignored.
        if(columnIndex<0||columnIndex>getColumnCount()) return;
        
        int[][][] oldSpan = span;
        int numRows = oldSpan.length;
        int numColumns = oldSpan[0].length;
        columnSize = numColumns+1;
        Attribute [][] oldAttribute = attribute;
        setSize(new Dimension(columnSize, rowSize));
        
        for(int i=0;i< numRows;i++){
            for(int j=0;j< columnIndex;j++){
            		System.arraycopy(oldSpan[i][j], 0,span[i][j], 0, 2);
            }
            System.arraycopy(oldAttribute[i], 0, attribute[i], 0, columnIndex);
        }
        // Old columns from columnIndex onward move one place to the right, and the copy length
        // columnSize-columnIndex-1 equals the number of old columns from columnIndex on.
        for(int i=0;i< numRows;i++){
            for(int j=columnIndex;j< numColumns;j++){
                System.arraycopy(oldSpan[i][j], 0,span[i][j+1], 0, 2);
            }
            System.arraycopy(oldAttribute[i], columnIndex, attribute[i], columnIndex+1, columnSize-columnIndex-1);
        }
        for(int i=0;i< rowSize;i++){
            int[] cellSpan = span[i][columnIndex];
            span[i][columnIndex][0] = 1;
            cellSpan[1] = 1;
        }
        
        // Skipped when appending. In each row, a negative column offset at the old columnIndex
        // means the insertion falls inside a merge, past its first column, so that merge is
        // widened by one. Inserting exactly at a merge's first column only shifts the merge right.
        for(int i=0;i<rowSize&&columnIndex<oldSpan[0].length;i++) {
            if(oldSpan[i][columnIndex][1]<0) {
                // Finds the start cell from the stored offsets. For a merge at (0,1) of span {1,3}
                // with a column inserted at 2, old cell (0,2) holds {0,-1}, so the start is (0,1)
                // and the new width is 4.
                int startRow = i+oldSpan[i][columnIndex][0];
                int startColumn = columnIndex+oldSpan[i][columnIndex][1];

                int rowSpan = oldSpan[startRow][startColumn][0];
                int columnSpan = oldSpan[startRow][startColumn][1]+1;

                // Rewrites this row from the start column across the widened merge with offsets
                // 0,-1,-2,-3 and the row offset startRow-i. The start column lies left of
                // columnIndex, so its index did not move.
                for(int j=0, jj=0;j<columnSpan;j++,jj--){
                    span[i][startColumn+j][0] = startRow-i;
                    span[i][startColumn+j][1] = jj;
                }
                // Resets the start cell to its counts, {1,4} in the example, after the loop wrote
                // offsets over it; in a merge several rows tall this runs once per row with the
                // same values.
                span[startRow][startColumn][0] = rowSpan;
                span[startRow][startColumn][1] = columnSpan;
            }
        }
        oldSpan = null;
        oldAttribute=null;
    }
    
    @Override
    public void addRow() {
        // Passing the current row count adds one row at the bottom.
        insertRow(span.length);
    }
    
    @Override
    public void insertRow(int row) {
        int[][][] oldSpan = span;
        int numRows = rowSize;
        rowSize = numRows+1;
        Attribute [][] oldAttribute = attribute;
        setSize(new Dimension(columnSize, rowSize));
        
        for(int i=0;i< row;i++){
            for(int j=0;j< columnSize;j++){
                System.arraycopy(oldSpan[i][j], 0, span[i][j], 0, 2);
            }
            System.arraycopy(oldAttribute[i], 0, attribute[i], 0, columnSize);
        }
        // Old rows from row onward move down by one, and the new row keeps {1,1} with no
        // Attribute.
        for(int i=row;i< numRows;i++){
            for(int j=0;j< columnSize;j++){
                System.arraycopy(oldSpan[i][j], 0,span[i+1][j], 0, 2);
            }
            System.arraycopy(oldAttribute[i], 0, attribute[i+1], 0, columnSize);
        }
        for(int i=0;i< columnSize;i++){
            Arrays.fill(span[row][i],1);
        }
        
        // Skipped when appending. In each column, a negative row offset at the old row means the
        // merge started above the insertion point and now grows one row taller; a merge that
        // starts exactly at row only moves down.
        for(int i=0;i<columnSize&&row<oldSpan.length;i++) {
            if(oldSpan[row][i][0]<0) {
                // For a merge at (1,0) of span {3,1} with a row inserted at 2, old cell (2,0)
                // holds {-1,0}, so the start is (1,0) and the new height is 4.
                int startRow = row+oldSpan[row][i][0];
                int startColumn = i+oldSpan[row][i][1];

                int rowSpan = oldSpan[startRow][startColumn][0]+1;
                int columnSpan = oldSpan[startRow][startColumn][1];

                // Rewrites column i from startRow down with row offsets 0,-1,-2,-3 and column
                // offset startColumn-i, which covers the inserted row too; the start cell is
                // restored just after.
                for(int j=0, jj=0;j<rowSpan;j++,jj--){
                    span[startRow+j][i][0] = jj;
                    span[startRow+j][i][1] = startColumn-i;
                }
                span[startRow][startColumn][0] = rowSpan;
                span[startRow][startColumn][1] = columnSpan;
            }
        }
        
        oldAttribute = null;
        oldSpan = null;
    }
    @Override
    public void insertRow(int fromIdx,int toIdx) {
        int[][][] oldSpan = span;
        int numRows = rowSize;
        rowSize = numRows+toIdx-fromIdx+1;
        Attribute [][] oldAttribute = attribute;
        setSize(new Dimension(columnSize, rowSize));
        
        for(int i=0;i< fromIdx;i++){
            for(int j=0;j< columnSize;j++){
                System.arraycopy(oldSpan[i][j], 0, span[i][j], 0, 2);
            }
            System.arraycopy(oldAttribute[i], 0, attribute[i], 0, columnSize);
        }
        for(int i=fromIdx;i< numRows;i++){
            for(int j=0;j< columnSize;j++){
                System.arraycopy(oldSpan[i][j], 0,span[i+toIdx-fromIdx+1][j], 0, 2);
            }
            System.arraycopy(oldAttribute[i], 0, attribute[i+toIdx-fromIdx+1], 0, columnSize);
        }
        // All inserted rows from fromIdx to toIdx are reset to {1,1}.
        for(int i=0;i< columnSize;i++){
            for(int j=fromIdx; j<=toIdx;j++) {
            		Arrays.fill(span[j][i],1);
            }
        }
        
        // A merge is grown only when it starts above fromIdx and continues into old row fromIdx or
        // below. Merges that start inside the old rows fromIdx to toIdx are only moved down.
        for(int i=0;i<columnSize;i++) {
        	for(int r=fromIdx;r<=toIdx&&r<oldSpan.length;r++) { 
            	if(oldSpan[r][i][0]<0&&r+oldSpan[r][i][0]<fromIdx) {
                    int startRow = r+oldSpan[r][i][0];
                    int startColumn = i+oldSpan[r][i][1];

                    // The merge grows by the number of inserted rows. The height comes from
                    // oldSpan, which is not modified, so finding the same merge again in a later
                    // old row rewrites the same result. For example, a merge over old rows 1 to 5
                    // with rows 2 to 3 inserted becomes 7 rows tall either way.
                    int rowSpan = oldSpan[startRow][startColumn][0]+toIdx-fromIdx+1;
                    int columnSpan = oldSpan[startRow][startColumn][1];

                    for(int j=0, jj=0;j<rowSpan;j++,jj--){
                        span[startRow+j][i][0] = jj;
                        span[startRow+j][i][1] = startColumn-i;
                    }
                    span[startRow][startColumn][0] = rowSpan;
                    span[startRow][startColumn][1] = columnSpan;
                }
            }
        }
        
        oldAttribute = null;
        oldSpan = null;
    }
    @Override
    public void removeColumn(int fromIdx, int toIdx) {
        // The two ends may be given in either order; the range is inclusive.
        if(fromIdx>toIdx){
            int tmpIdx = toIdx;
            toIdx = fromIdx;
            fromIdx = tmpIdx;
        }
        if(fromIdx<0||toIdx>=columnSize) return;
        // The new column count is set first so that setSize builds arrays that are already
        // narrower. The old span array is then edited in place before being copied.
        columnSize-=(toIdx-fromIdx+1);
        int[][][] oldSpan = span;
        Attribute [][] oldAttribute = attribute;
        setSize(new Dimension(columnSize, rowSize));
        
        int x = -1;
        // Each row is walked over the removed columns from right to left. x keeps the rightmost
        // removed column found inside a merge, reset per row, and it moves a merge's new start
        // past removed cells that belonged to it.
        for(int j=0;j<rowSize;j++){
            x = -1;
            for(int i=toIdx;i>=fromIdx;i--){
                // A merge's start cell is being removed. The offsets of its remaining cells to the
                // right go up by one, and its count, less one, moves into the next column. For a
                // merge at column 1 of width 3, removing column 1 turns columns 2 and 3 into {1,2}
                // and {0,-1}.
                if(oldSpan[j][i][1]>1){
                    // The walk stops at the first cell whose offset is 1 or more, which is the
                    // next independent cell or the next merge start.
                    for(int idx=i+1;idx<oldSpan[0].length&&oldSpan[j][idx][1]<1;idx++){
                        oldSpan[j][idx][1]++;
                    }
                    int startColumn = i+1;
                    if(x>0) startColumn = x+1;
                    int columnSpan = oldSpan[j][i][1]-1;
                    oldSpan[j][startColumn][1] = columnSpan;
                    oldSpan[j][startColumn][0] = oldSpan[j][i][0];
                }else if(oldSpan[j][i][1]<1){
                    if(x==-1) x = i;
                    if(oldSpan[j][i][0]==0){
                        int startColumn = i+oldSpan[j][i][1];
                        int columnSpan = oldSpan[j][startColumn][1]-1;
                        oldSpan[j][startColumn][1] = columnSpan;
                    }
                    for(int idx=i+1;idx<oldSpan[0].length&&oldSpan[j][idx][1]<1;idx++){
                        oldSpan[j][idx][1]++;
                    }
                }
            }
        }

        for(int i=0;i< rowSize;i++){
            for(int j=0;j< fromIdx;j++){
                System.arraycopy(oldSpan[i][j], 0, span[i][j], 0, 2);
            }
            System.arraycopy(oldAttribute[i], 0, attribute[i], 0, fromIdx);
        }
        // Columns to the right of the removed block move left by its width. The attribute copy
        // length columnSize-fromIdx is the number of columns that remain after the block.
        for(int i=0;i< rowSize;i++){
            for(int j=toIdx+1;j< (oldSpan[0].length);j++){
            		System.arraycopy(oldSpan[i][j], 0,span[i][j-(toIdx-fromIdx+1)], 0, 2);
            } 
            System.arraycopy(oldAttribute[i], toIdx+1, attribute[i], fromIdx, columnSize-fromIdx);
        }
        
        oldSpan = null;
        oldAttribute = null;
    }
    /**
     * deleteRow는 removeColumn를 참조하라.
     */
    @Override
    public void deleteRow(int fromIdx, int toIdx) {
        // Mirrors removeColumn with rows and columns swapped. Rows are walked from toIdx up to
        // fromIdx, and every column is scanned inside each row.
        if(fromIdx>toIdx){
            int tmpIdx = toIdx;
            toIdx = fromIdx;
            fromIdx = tmpIdx;
        }
        if(fromIdx<0||toIdx>=rowSize) return;
        rowSize-=(toIdx-fromIdx+1);
        int[][][] oldSpan = span;
        Attribute [][] oldAttribute = attribute;
        setSize(new Dimension(columnSize, rowSize));
        
        // x is set once for the whole call, not per column, and keeps the first removed row found
        // inside a merge in any column; it moves a merge's new start below the removed rows.
        int x = -1;
        for(int j=toIdx;j>=fromIdx;j--){
            for(int i=0;i<columnSize;i++){
                // A merge's start row is being removed. The offsets of the cells below it go up by
                // one, and its height, less one, moves to the next row together with its column
                // count.
                if(oldSpan[j][i][0]>1){
                    for(int idx=j+1;idx<oldSpan.length&&oldSpan[idx][i][0]<1;idx++){
                        oldSpan[idx][i][0]++;
                    }
                    int startRow = j+1;
                    if(x>0) startRow = x+1;
                    int rowSpan = oldSpan[j][i][0]-1;
                    oldSpan[startRow][i][0] = rowSpan;
                    oldSpan[startRow][i][1] = oldSpan[j][i][1];
                }else if(oldSpan[j][i][0]<1){
                    if(x==-1) x = j;
                    // Only the merge's first column (column offset 0) reduces the start cell's
                    // height, so each removed row shortens a merge once rather than once per
                    // merged column.
                    if(oldSpan[j][i][1]==0){
                        int startRow = j+oldSpan[j][i][0];
                        int rowSpan = oldSpan[startRow][i][0]-1;
                        oldSpan[startRow][i][0] = rowSpan;
                    }
                    for(int idx=j+1;idx<oldSpan.length&&oldSpan[idx][i][0]<1;idx++){
                        oldSpan[idx][i][0]++;
                    }
                }
            }
        }
        for(int i=0;i< fromIdx;i++){
            for(int j=0;j< columnSize;j++){
                System.arraycopy(oldSpan[i][j], 0, span[i][j], 0, 2);
            }
            System.arraycopy(oldAttribute[i], 0, attribute[i], 0, columnSize);
        }
        // Rows below the removed block move up by its height. Their attribute rows are copied
        // whole, because the column count is unchanged.
        for(int i=toIdx+1;i< oldSpan.length;i++){
            for(int j=0;j< columnSize;j++){
                System.arraycopy(oldSpan[i][j], 0,span[i-(toIdx-fromIdx+1)][j], 0, 2);
            } 
            System.arraycopy(oldAttribute[i], 0, attribute[i-(toIdx-fromIdx+1)], 0, columnSize);
        }
        oldAttribute = null;
        oldSpan = null;
    }
    
    @Override
    public Dimension getSize() {
        // Returns a new Dimension with width as columns and height as rows, so changing it does
        // not resize the table.
        return new Dimension(columnSize, rowSize);
    }
    /**
     * 크기를 설정하고 span과 속성을 초기화한다.
     */
    @Override
    public void setSize(Dimension size) {
        // Every call drops all spans and attributes. Callers that must keep their data read the
        // old arrays before calling this.
        columnSize = size.width;
        rowSize = size.height;
        span = new int[rowSize][columnSize][2];
        attribute = new Attribute[rowSize][columnSize];
        initializeVars();
    }
    
    protected boolean isOutOfBounds(int row, int column){
        if(row<0 || rowSize<=row || column<0 || columnSize<=column) return true;
        return false;
    }
    /**
     * Empty index arrays pass this check, because neither loop runs.
     */
    protected boolean isOutOfBounds(int [] rows, int [] columns){
        for(int i=0;i<rows.length;i++){
            if(rows[i]<0||rowSize<=rows[i]) return true;
        }
        for(int i=0;i<columns.length;i++){
            if(columns[i]<0||columnSize<=columns[i]) return true;
        }
        return false;
    }
    
    /**
     * Writes value into target for every row and column pair. Indices are used as given, so
     * callers must check them first.
     */
    protected void setValues(Object [][] target, Object value, int [] rows, int [] columns){
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            for (int j = 0; j < columns.length; j++) {
                int column = columns[j];
                target[row][column] = value;
            }
        }
    }
    @Override
    public int getColumnCount(){
        return columnSize;
    }
    @Override
    public int getRowCount(){
        return rowSize;
    }
    
    @Override
    public int getCellAngle(int row, int column) {
        if(isOutOfBounds(row, column)) return 0;
        // Cells with no Attribute report an angle of 0.
        return attribute[row][column] == null ? 0 : attribute[row][column].angle;
    }
    
    @Override
    public void setCellAngle(int angle, int row, int column) {
        if(isOutOfBounds(row, column)) return;
        if(attribute[row][column] == null) attribute[row][column] = new Attribute();
        attribute[row][column].angle = angle;
        fireAngleChanged(angle, new int[]{row}, new int[]{column});
    }
    @Override
    public void setCellAngle(int angle, int [] rows, int [] columns){
        if(isOutOfBounds(rows, columns)) return;
        for(int i=0;i<rows.length;i++){
            for(int j=0;j<columns.length;j++){
                if(attribute[rows[i]][columns[j]] == null) attribute[rows[i]][columns[j]] = new Attribute();
                attribute[rows[i]][columns[j]].angle = angle;
            }
        }
        fireAngleChanged(angle, rows, columns);
    }
    @Override
    public cgAttribute getLeftBorderAttribute(int row, int column) {
        if(isOutOfBounds(row, column)) return null;
        return attribute[row][column] == null ? null : attribute[row][column].leftAttr;
    }
    @Override
    public void setLeftBorderAttribute(cgAttribute attr, int row, int column) {
        if(isOutOfBounds(row, column)) return;
        if(attribute[row][column] == null) attribute[row][column] = new Attribute();
        attribute[row][column].leftAttr = attr;
        // Border changes are kept and reported one cell at a time; the flag is true for the left
        // border and false for the top border.
        fireBorderChanged(attr, row,column,true);
    }
    
    @Override
    public cgAttribute getTopBorderAttribute(int row, int column) {
        if(isOutOfBounds(row, column)) return null;
        return attribute[row][column] == null ? null : attribute[row][column].topAttr;
    }
    
    @Override
    public void setTopBorderAttribute(cgAttribute attr, int row, int column) {
        if(isOutOfBounds(row, column)) return;
        if(attribute[row][column] == null) attribute[row][column] = new Attribute();
        attribute[row][column].topAttr = attr;
        fireBorderChanged(attr, row,column,false);
    }
    
    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard){
        Element sub = xml.writeElement("default-cell-attribute");
        xml.writeNode(root, sub);
        xml.writeAttribute(sub, "row-size", rowSize, DEFAULT_VALUE);
        xml.writeAttribute(sub, "column-size", columnSize, DEFAULT_VALUE);
        
        Element spanElement = xml.writeElement("span");
        xml.writeNode(sub, spanElement);
        for(int i=0;i<span.length;i++){
            for(int j=0;j<span[0].length;j++){
                for(int k=0;k<span[0][0].length;k++){
                    // Only span components other than 1 are stored, each as its own i, j, k and
                    // value entry, so an unmerged table writes an empty span element.
                    if(span[i][j][k] != DEFAULT_VALUE){
                        Element cellSpanElement = xml.writeElement("cell-span");
                        xml.writeNode(spanElement, cellSpanElement);
                        xml.writeAttribute(cellSpanElement, "i", i, 0);
                        xml.writeAttribute(cellSpanElement, "j", j, 0);
                        xml.writeAttribute(cellSpanElement, "k", k, 0);
                        xml.writeAttribute(cellSpanElement, "value", span[i][j][k], DEFAULT_VALUE);
                    }
                }
            }
        }
        Element attrElement = xml.writeElement("cell-attributes");
        xml.writeNode(sub, attrElement);
        for(int i=0;i<attribute.length;i++){
            for(int j=0;j<attribute[0].length;j++){
                // Cells without an Attribute are skipped, and load leaves such cells null.
                if(attribute[i][j] == null) continue;
                Element cellAttr = xml.writeElement("cell-attribute");
                xml.writeNode(attrElement, cellAttr);
                xml.writeAttribute(cellAttr, "i", i, 0);
                xml.writeAttribute(cellAttr, "j", j, 0);
                attribute[i][j].save(cellAttr, xml, isCard);
            }
        }
    }
    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion){
        Node cell = xml.findNode(root, "default-cell-attribute");
        // Sizes of zero or less in the file become 1. setSize then resets every span to {1,1}, so
        // only the entries written by save need to be applied.
        rowSize = xml.parseInt(cell, "row-size", DEFAULT_VALUE);
        columnSize = xml.parseInt(cell, "column-size", DEFAULT_VALUE);
        if(columnSize<=0) columnSize = DEFAULT_VALUE;
        if(rowSize<=0) rowSize = DEFAULT_VALUE;
        
        setSize(new Dimension(columnSize, rowSize));
        
        Node spanNode = xml.findNode(cell, "span");
        ArrayList<Node> nodeList = xml.findNodeList(spanNode, "cell-span");
        for(Node n: nodeList){
            int i = xml.parseInt(n, "i", 0);
            int j = xml.parseInt(n, "j", 0);
            int k = xml.parseInt(n, "k", 0);
            // Entries that point outside the table, or whose k is not 0 or 1, are ignored rather
            // than raising an index error.
            if(isOutOfBounds(i, j) || k<0 || k>=span[i][j].length) continue;
            span[i][j][k] = xml.parseInt(n, "value", DEFAULT_VALUE);
        }

        Node attrNode = xml.findNode(cell, "cell-attributes");
        nodeList = xml.findNodeList(attrNode, "cell-attribute");
        for(Node n: nodeList){
            int i = xml.parseInt(n, "i", 0);
            int j = xml.parseInt(n, "j", 0);
            if(isOutOfBounds(i, j)) continue;
            attribute[i][j] = new Attribute();
            // drawVersion is passed on so that each Attribute can read the file in the format its
            // version needs.
            attribute[i][j].load(n, xml, isCard, drawVersion);
        }
    }
    
    @Override
    public void copy(ICellAttribute oldCellAttribute){ 
        // Takes the other table's size and resets this table to it, so this table's previous spans
        // and attributes are discarded. Listeners are kept.
        setSize(new Dimension(oldCellAttribute.getColumnCount(), oldCellAttribute.getRowCount()));
        for(int i=0;i<this.span.length;i++){
            for(int j=0;j<this.span[0].length;j++){
                int [] oldSpan = oldCellAttribute.getSpan(i, j);
                // Each span is copied into a new two-element array, so the two tables never share
                // span arrays.
                setSpan(new int[]{oldSpan[0],oldSpan[1]}, i,j);
            }
        }
        // The argument must be a DefaultCellAttribute; any other ICellAttribute makes this cast
        // throw ClassCastException.
        DefaultCellAttribute oldDefaultCellAttribute = (DefaultCellAttribute)oldCellAttribute;
        for(int i=0;i<this.rowSize;i++){
            for(int j=0;j<this.columnSize;j++){
                if(oldDefaultCellAttribute.attribute[i][j] != null){
                    // Cells that are null in the source stay null, because setSize has just
                    // cleared them.
                    if(this.attribute[i][j] == null) this.attribute[i][j] = new Attribute();
                    this.attribute[i][j].copy(oldDefaultCellAttribute.attribute[i][j]);
                }
            }
        }
    }
    
    @Override
    public void setLeftLine(boolean show, int row, int column) {
        if(isOutOfBounds(row, column)) return;
        if(attribute[row][column] == null) attribute[row][column] = new Attribute();
        // Unlike the style setters, line visibility changes fire no event.
        attribute[row][column].leftLine = show;
    }
    
    @Override
    public boolean getLeftLine(int row, int column) {
        // Lines are shown by default: out-of-range cells and cells without an Attribute report
        // true.
        if(isOutOfBounds(row, column)) return true;
        return attribute[row][column] == null ? true : attribute[row][column].leftLine;
    }
    
    @Override
    public void setTopLine(boolean show, int row, int column) {
        if(isOutOfBounds(row, column)) return;
        if(attribute[row][column] == null) attribute[row][column] = new Attribute();
        attribute[row][column].topLine = show;
    }
    
    @Override
    public boolean getTopLine(int row, int column) {
        if(isOutOfBounds(row, column)) return true;
        return attribute[row][column] == null ? true : attribute[row][column].topLine;
    }
    
    @Override
    public int getAlign(int row, int column) {
        if(isOutOfBounds(row, column)) return 5;
        // Out-of-range cells and cells without an Attribute both report an alignment of 5.
        return attribute[row][column] == null ? 5 : attribute[row][column].align;
    }
    
    @Override
    public void setAlign(int align, int row, int column) {
        if(isOutOfBounds(row, column)) return;
        if(attribute[row][column] == null) attribute[row][column] = new Attribute();
        attribute[row][column].align = align;
        fireAlignChanged(align, new int[]{row}, new int[]{column});
    }
    
    @Override
    public void setAlign(int align, int [] rows, int [] columns){
        if(isOutOfBounds(rows, columns)) return;
        for(int i=0;i<rows.length;i++){
            for(int j=0;j<columns.length;j++){
                if(attribute[rows[i]][columns[j]] == null) attribute[rows[i]][columns[j]] = new Attribute();
                attribute[rows[i]][columns[j]].align = align;
            }
        }
        fireAlignChanged(align, rows, columns);
    }
    
    @Override
    public void addCellAlignListener(CellAlignListener listener){
        alignListeners.add(listener);
    }
    @Override
    public void removeCellAlignListener(CellAlignListener listener){
        alignListeners.remove(listener);
    }
    
    @Override
    public void addCellAngleListener(CellAngleListener listener){
        angleListeners.add(listener);
    }
    @Override
    public void removeCellAngleListener(CellAngleListener listener){
        angleListeners.remove(listener);
    }
    
    @Override
    public void addCellColorListener(CellColorListener listener){
        colorListeners.add(listener);
    }
    @Override
    public void removeCellColorListener(CellColorListener listener){
        colorListeners.remove(listener);
    }
    
    @Override
    public void addCellFontListener(CellFontListener listener){
        fontListeners.add(listener);
    }
    @Override
    public void removeCellFontListener(CellFontListener listener){
        fontListeners.remove(listener);
    }
    
    @Override
    public void addCellBorderListener(CellBorderListener listener){
        borderListeners.add(listener);
    }
    @Override
    public void removeCellBorderListener(CellBorderListener listener){
        borderListeners.remove(listener);
    }
    
    protected void fireAlignChanged(int align, int [] rows, int [] columns){
        // One event is built and passed to each listener in registration order. A listener must
        // not add or remove a listener of the same kind during the call, because changing the
        // ArrayList while it is iterated throws ConcurrentModificationException.
        CellAlignEvent e = new CellAlignEvent(this, align, rows, columns);
        for(CellAlignListener l: alignListeners) l.CellAlignChanged(e);
    }
    protected void fireAngleChanged(int angle, int [] rows, int [] columns){
        CellAngleEvent e = new CellAngleEvent(this, angle, rows, columns);
        for(CellAngleListener l: angleListeners) l.cellAngleChanged(e);
    }
    protected void fireBorderChanged(cgAttribute attr,int row, int column, boolean left){
        CellBorderEvent e = new CellBorderEvent(this,row,column, attr, left);
        for(CellBorderListener l: borderListeners) l.cellBorderChanged(e);
    }
    protected void fireColorChanged(Color c, int [] rows, int [] columns, boolean foreColor){
        CellColorEvent e = new CellColorEvent(this, c, rows, columns, foreColor);
        for(CellColorListener l: colorListeners) l.cellColorChanged(e);
    }
    protected void fireFontChanged(Font f, int [] rows, int [] column){
        CellFontEvent e = new CellFontEvent(this, f, rows, column);
        for(CellFontListener l: fontListeners) l.cellFontChanged(e);
    }
    
    public void setCellAttribute(Attribute attr, int row, int column){
        // Stores the given object directly, with no bounds check and no event.
        attribute[row][column] = attr;
    }
    public Attribute getCellAttribute(int row, int column){
    		// Builds its result from a fresh Attribute filled by copy, rather than handing out the
    		// stored Attribute as getCellAttribute's setter counterpart stores it.
    		return attribute[row][column] == null ? null : new Attribute().copy(attribute[row][column]);
    }
    
    public void clearAllAttributes(){
        // Keeps the current size but resets every span to {1,1} and drops every Attribute, without
        // notifying any listener.
        span = new int[rowSize][columnSize][2];
        attribute = new Attribute[rowSize][columnSize];
        initializeVars();
    }
}
