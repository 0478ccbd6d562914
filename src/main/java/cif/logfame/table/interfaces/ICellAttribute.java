package cif.logfame.table.interfaces;

import com.galmetec.plotutil.util.XmlReadWrite;

import java.awt.Dimension;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * Title: 表格属性接口
 * </p>
 *
 * <p>
 * Description: 设置属性(内容/对齐方式...)
 * </p>
 *
 */
public interface ICellAttribute extends ICellSpan, ICellColor, ICellFont, ICellAngle, ICellBorder, ICellAlign {
    /**
     * 追加/前加列
     * @param column                -1/列号
     * @exception                   --
     */
    public void addColumn(int column);

    /**
     * 插入列
     * @param column                列号
     * @exception                   --
     */
    public void insertColumn(int column);

    /**
     * 删除列
     * @param column                列号
     * @param row                   行号
     * @exception                   --
     */
    public void removeColumn(int column, int row);

    /**
     * 获取列数
     *
     * @return                      --
     * @exception                   --
     */
    public int getColumnCount();

    /**
     * 获取行数
     *
     * @return                      --
     * @exception                   --
     */
    public int getRowCount();

    /**
     * 追加一行
     *
     * @exception                   --
     */
    public void addRow();

    /**
     * 插入行,指定只插入一行
     *
     * @param row                   行号
     * @exception                   --
     */
    public void insertRow(int row);

    /**
     * 插入行,指定行后连续insertCount行扩张
     *
     * @param row                   行号
     * @param insertCount           连续行数
     * @exception                   --
     */
    public void insertRow(int row, int insertCount);

    /**
     * 删除行,从指定行开始，连续删除deletedCount行
     *
     * @param row                   行号
     * @param deletedCount          连续行数
     * @exception                   --
     */
    public void deleteRow(int row, int deletedCount);

    /**
     * 取表格Size
     *
     * @return Dimension            --
     * @exception                   --
     */
    public Dimension getSize();

    /**
     * 设置表格Size
     *
     * @param dimension             --
     * @exception                   --
     */
    public void setSize(Dimension dimension);

    /**
     * 是否能合并单元格,(框)
     *
     * @param rows                  行号
     * @param columns               列号
     * @return boolean              false/不能
     * @exception                   --
     */
    public boolean canCombine(int[] rows, int[] columns);

    /**
     * 是否能拆分单元格,(框)
     * 看本身是否被合并过
     * @param row                   起始行号
     * @param column                起始列号
     * @return boolean              false/不能
     * @exception                   --
     */
    public boolean canSplit(int row, int column);

    /**
     * 合并单元格,(框)
     *
     * @param rows                  行号
     * @param columns               列号
     * @exception                   --
     */
    @Override
    public void combine(int[] rows, int[] columns);


    /**
     * 解分单元格,(框)
     *
     * @param row                   起始行号
     * @param column                起始列号
     * @exception                   --
     */
    @Override
    public void split(int row, int column);

    /**
     * Counterpart of load below. It takes the same root and isCard arguments as Attribute.save.
     */
    public void save(Element root, XmlReadWrite xml, boolean isCard);

    /**
     * Takes the same arguments as Attribute.load.
     */
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion);

    /**
     * Takes the settings of xCellAttribute into this object.
     */
    public void copy(ICellAttribute xCellAttribute);

}
