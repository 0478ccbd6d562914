/*
 * Edits the properties of a parameter card shape: fill colour, border and border line style, font,
 * auto wrap, a combined horizontal and vertical text alignment code, and the card file the card
 * reads its data from. initProperties stores the target shape and copies its state into the
 * widgets. updateProperties writes the widget state back to that same shape, rebinds its data
 * source and repaints the print canvas. The alignment radio buttons and the "..." file button act
 * on the stored shape at once, so initProperties must run before any of them or before
 * updateProperties. getProPane hands out one lazily built panel that is reused for each shape it
 * is shown for.
 */
package com.galmetec.logFrame.print.parametercard;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.baseutil.components.fontwidget.FontWidget;
import cif.baseutil.components.linewidget.LineWidget;
import cif.resource.lithfillwidget.FillWidget;

import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.plotutil.components.pane.PropertiesPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

/**
 * 文件描述：参数卡的面板，参数卡除了有同普通文字一样的属性外，还有其参数文件的指定位置，参数卡路径文件等属性，所以参数卡文字属性面板与普通文字的属性面板需要有所区别
 * 
 */
public class ParameterCardPropertiesPanel extends PropertiesPanel {

	/**
	 * Created on first use by getProPane; the constructor is public as well, so other panels can
	 * still be built directly.
	 */
	private static ParameterCardPropertiesPanel instance = null;

	/** 当前属性设置是对应的目标 */
    private ParameterCardShape parameterCardShape = null;

    /** 是否修改了文件路径*/
    protected boolean modifyFilePath = false;
    
    /** 文件路径*/
    protected String filePath = "";
    /** 参数卡文件名字*/
    private String cardFile = "";
    
    
    /** 参数卡是否已制卡*/
    private boolean carded;
    
    private JRadioButton apeakCenAliRadioButton;
    private JCheckBox autoBreakLine;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JCheckBox displayLeterBorderChecBox;
    private JRadioButton downAlignRadioButton;
    private JButton filePathButton;
    private JTextField filePathTextField;
    private FillWidget fillWidget;
    private FontWidget fontWidget;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel9;
    private JPanel jPanel5;
    private JRadioButton leftAlignRadioButton;
    private JRadioButton levelCenAliRadioButton;
    private LineWidget lineWidget;
    private JRadioButton rightAlignRadioButto;
    private JRadioButton upAlignRadioButton;

    /**
     * Synchronized so that two first calls at the same time cannot each build a panel. Later calls
     * return the same object, whose target shape is replaced on each initProperties call.
     */
    public static synchronized ParameterCardPropertiesPanel getProPane() {
        if (instance == null) {
            instance = new ParameterCardPropertiesPanel();
        }
        return instance;
    }

    /** Creates new form ParameterCardPropertiesPanel */
    public ParameterCardPropertiesPanel() {
        // Only builds the widgets; no shape is bound yet, so the handlers that touch
        // parameterCardShape must not fire before initProperties.
        initComponents();
    }

    /**
     * 描述：初始化面板的风格
     */
    public void initPanelStyle() {
        // titleLabel is inherited from PropertiesPanel and is filled from this class's NbBundle
        // resources rather than set in initComponents.
        titleLabel = NbBundle.getMessage(ParameterCardPropertiesPanel.class,
                "ParameterCardPropertiesPanel.titleLabel.text");
    }

    /**
     * 描述：初始化面板的属性
     * 
     */
    @Override
    public void initProperties(Object shape) {
        // A shape of any other class fails here with ClassCastException. The stored reference is
        // the one that updateProperties, setTextAlgin and filePathButtonActionPerformed later
        // change.
        parameterCardShape = (ParameterCardShape) shape;
        //参数卡的背景色，从属性表中拿到后，其为Java Color类对象
        fillWidget.getFillAttribute().setBackColor((Color) parameterCardShape.getAttribute().getFillColor());
        //边框
        this.displayLeterBorderChecBox.setSelected(parameterCardShape.isBDrawBorder());
        //自动换行
        autoBreakLine.setSelected(parameterCardShape.isAutoWrap());
        //字库面板
        CifGraphicAttribute attribute = parameterCardShape.getAttribute();
        // The font widget is given the shape's graphic attribute; updateProperties later sets the
        // shape's attribute from fontWidget.getFontAttribute().
        fontWidget.setFontAttribute(attribute);
        //禁止设置文本的角度
        fontWidget.setAngleEditable(false);
        //把用于设置角度的输入框失效
        fontWidget.setAngleEnable(false);        
        //文本的位置
        this.setHorPos(parameterCardShape.getTextAlign());
        // Both helpers decode the same alignment code, each for one axis. For example, code 9
        // selects the right button horizontally and the middle button vertically.
        this.setVerPos(parameterCardShape.getTextAlign());
        
        //边框的线形
        lineWidget.setEnabled(parameterCardShape.isBDrawBorder());
        // The line widget is editable only while a border is drawn;
        // displayLeterBorderChecBoxActionPerformed keeps that link when the box is toggled.
        lineWidget.setLineAttribute(parameterCardShape.getBorderLineAttribute());
        //数据来源
        filePath = parameterCardShape.getFilePath();
        cardFile = parameterCardShape.getPlotName();
        // StringUtils.isBlank counts null, empty and whitespace-only text as blank, so a shape
        // with no file path is treated as carded even if its own flag is false.
        carded = parameterCardShape.isCarded() || StringUtils.isBlank(filePath);
        // An empty path shows the card name on its own. Otherwise the path and the name are joined
        // with the platform separator, e.g. path "d" and name "n" show as "d/n" on Unix.
        // updateProperties splits this text back apart.
        if(parameterCardShape.getFilePath().trim().isEmpty()){
        	 filePathTextField.setText(parameterCardShape.getPlotName());
        }else{
        	 filePathTextField.setText(parameterCardShape.getFilePath() + File.separator + parameterCardShape.getPlotName());
        }
        // Carded cards get a locked text field and a usable "..." button; uncarded cards get the
        // reverse.
        filePathTextField.setEnabled(!carded);
        filePathButton.setEnabled(carded);
    }
    
    /** 根据对齐方式选中水平方向的单选按钮 */
    private void setHorPos(int textAlignment){
        // Codes 1, 2 and 7 mean left; 3, 4 and 9 mean right; 5, 8 and 10 mean centre. Any other
        // code selects nothing, so the previous selection in buttonGroup1 stays as it was.
        switch (textAlignment) {
			case 1:
			case 2:
			case 7:
				leftAlignRadioButton.setSelected(true);
				break;
			case 3:
			case 4:
			case 9:
				rightAlignRadioButto.setSelected(true);
				break;
			case 5:
			case 8:
			case 10:
				levelCenAliRadioButton.setSelected(true);
				break;
        }
    }
    
    /** 根据对齐方式选中垂直方向的单选按钮 */
    private void setVerPos(int textAlignment){
    	 // Codes 1, 3 and 10 mean top; 2, 4 and 8 mean bottom; 5, 7 and 9 mean middle. This is the
    	 // inverse of the table in setTextAlgin. Other codes leave buttonGroup2 unchanged.
    	 switch (textAlignment) {
			case 1:
			case 3:
			case 10:
				upAlignRadioButton.setSelected(true);
				break;
			case 2:
			case 4:
			case 8:
				downAlignRadioButton.setSelected(true);
				break;
			case 5:
			case 7:
			case 9:
				apeakCenAliRadioButton.setSelected(true);
				break;
		 }
    }


    /**
     * 描述：更新属性
     * 
     */
    @Override
    public void updateProperties() {
        //边框
        parameterCardShape.setBDrawBorder(displayLeterBorderChecBox.isSelected());
        //字库
        parameterCardShape.setAttribute(fontWidget.getFontAttribute());
        //自动换行
        parameterCardShape.setAutoWrap(autoBreakLine.isSelected());
        //边框
        parameterCardShape.setBDrawBorder(displayLeterBorderChecBox.isSelected());
        //边框的线形
        parameterCardShape.setBorderLineAttribute(lineWidget.getLineAttribute());
        //背景的颜色
        parameterCardShape.getAttribute().setFillColor(fillWidget.getFillAttribute().getBackColor());
        //参数卡的数据来源的重新设置
        String fullString = filePathTextField.getText();
        // The path and the name are recovered from the text field, not from the filePath and
        // cardFile fields. Splitting at the last separator turns "d/n" into path "d" and name "n".
        int index = fullString.lastIndexOf(File.separator);
        // When no separator is found, index is -1 and substring(0) keeps the whole text as the
        // name.
        String name = fullString.substring(index + 1);
        String path = "";
        // Without a separator the path stays empty. That matches initProperties, which shows only
        // the name when the path is empty.
        if (index >= 0) {
        	path = fullString.substring(0, index);
        }
        // The shape's text is cleared before the new card source is applied.
        parameterCardShape.setText("");
        parameterCardShape.setCarded(carded);
        parameterCardShape.setPlotName(name);
        parameterCardShape.setFilePath(path);
        // The card flag, name and path are stored on the shape first, then the same path and flag
        // are passed to updateDataSource. The repaint that follows assumes the shape's canvas is a
        // PrintCanvas.
        parameterCardShape.updateDataSource(path,carded);
        //强制重绘
        ((PrintCanvas )parameterCardShape.getPlotCanvas()).update(true, false);
    }


    /**
     * Builds every widget, takes labels from the bundle under the "ParameterCardPropertiesPanel."
     * prefix, wires the handlers and lays out the panel. Two button groups keep the horizontal and
     * vertical choices each to one selection.
     */
    private void initComponents() {
    	String key = "ParameterCardPropertiesPanel.";
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel5 = new JPanel();
        leftAlignRadioButton = new JRadioButton();
        levelCenAliRadioButton = new JRadioButton();
        rightAlignRadioButto = new JRadioButton();
        upAlignRadioButton = new JRadioButton();
        apeakCenAliRadioButton = new JRadioButton();
        downAlignRadioButton = new JRadioButton();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        autoBreakLine = new JCheckBox();
        displayLeterBorderChecBox = new JCheckBox();
        jLabel12 = new JLabel();
        fontWidget = new FontWidget();
        jLabel2 = new JLabel();
        lineWidget = new LineWidget();
        fillWidget = new FillWidget();
        jLabel4 = new JLabel();
        filePathTextField = new JTextField();
        filePathButton = new JButton();

        // jPanel5 is the titled box that holds the two rows of alignment buttons.
        jPanel5.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "jPanel5.border.title")));

        // buttonGroup1 holds the three horizontal choices: left, centre and right.
        buttonGroup1.add(leftAlignRadioButton);
        leftAlignRadioButton.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "leftAlignRadioButton.text"));
        leftAlignRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                leftAlignRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup1.add(levelCenAliRadioButton);
        levelCenAliRadioButton.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "levelCenAliRadioButton.text"));
        levelCenAliRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                levelCenAliRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup1.add(rightAlignRadioButto);
        rightAlignRadioButto.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "rightAlignRadioButto.text"));
        rightAlignRadioButto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rightAlignRadioButtoActionPerformed(evt);
            }
        });

        // buttonGroup2 holds the three vertical choices: top, middle and bottom.
        buttonGroup2.add(upAlignRadioButton);
        upAlignRadioButton.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "upAlignRadioButton.text"));
        upAlignRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                upAlignRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup2.add(apeakCenAliRadioButton);
        apeakCenAliRadioButton.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "apeakCenAliRadioButton.text"));
        apeakCenAliRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                apeakCenAliRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup2.add(downAlignRadioButton);
        downAlignRadioButton.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "downAlignRadioButton.text"));
        downAlignRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downAlignRadioButtonActionPerformed(evt);
            }
        });

        jLabel9.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "jLabel9.text"));

        jLabel10.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "jLabel10.text"));

        // Each row is a label followed by three buttons, with 4 pixels after the label and 5
        // between buttons. The trailing gap can grow so that the rows stay left-aligned.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel9)
                        .addGap(4, 4, 4)
                        .addComponent(leftAlignRadioButton)
                        .addGap(5, 5, 5)
                        .addComponent(levelCenAliRadioButton)
                        .addGap(5, 5, 5)
                        .addComponent(rightAlignRadioButto))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addGap(4, 4, 4)
                        .addComponent(upAlignRadioButton)
                        .addGap(5, 5, 5)
                        .addComponent(apeakCenAliRadioButton)
                        .addGap(5, 5, 5)
                        .addComponent(downAlignRadioButton)))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // Each label is pushed down 4 pixels so that it sits level with its row of buttons; the
        // rows are 5 pixels apart.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(jLabel9))
                    .addComponent(leftAlignRadioButton)
                    .addComponent(levelCenAliRadioButton)
                    .addComponent(rightAlignRadioButto))
                .addGap(5, 5, 5)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(jLabel10))
                    .addComponent(upAlignRadioButton)
                    .addComponent(apeakCenAliRadioButton)
                    .addComponent(downAlignRadioButton))
                .addContainerGap())
        );

        autoBreakLine.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "autoBreakLine.text"));

        displayLeterBorderChecBox.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "displayLeterBorderChecBox.text"));
        displayLeterBorderChecBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                displayLeterBorderChecBoxActionPerformed(evt);
            }
        });

        // This fill label uses the bundle key fillLabel.text rather than one named after jLabel12.
        jLabel12.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "fillLabel.text"));

        jLabel2.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "jLabel2.text"));

        jLabel4.setText(NbBundle.getMessage(ParameterCardPropertiesPanel.class, key + "jLabel4.text"));

        // The field starts disabled. initProperties then enables it only for uncarded shapes.
        filePathTextField.setEnabled(false);

        // The "..." button opens the card file dialog in filePathButtonActionPerformed.
        filePathButton.setText("...");
        filePathButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filePathButtonActionPerformed(evt);
            }
        });
        

        // Main layout, top to bottom: the file row, the alignment box, the font row, the border,
        // line and fill row, and the auto wrap box. The line and fill widgets and the alignment
        // box stretch horizontally.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(displayLeterBorderChecBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lineWidget, javax.swing.GroupLayout.DEFAULT_SIZE, 
                        				javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel12)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fillWidget, javax.swing.GroupLayout.DEFAULT_SIZE, 
                        				javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(autoBreakLine)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fontWidget, GroupLayout.PREFERRED_SIZE, 
                        				javax.swing.GroupLayout.DEFAULT_SIZE, 
                        				GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, 
										    javax.swing.GroupLayout.DEFAULT_SIZE, 
										    Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filePathTextField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filePathButton)))
                .addContainerGap())
        );
        // Rows are centre-aligned vertically and separated by unrelated gaps; the last gap can
        // grow, which keeps the content at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(filePathButton)
                    .addComponent(jLabel4)
                    .addComponent(filePathTextField, GroupLayout.PREFERRED_SIZE, 
                    			javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, 
                					javax.swing.GroupLayout.DEFAULT_SIZE, 
                					GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(fontWidget, GroupLayout.PREFERRED_SIZE, 
                    					javax.swing.GroupLayout.DEFAULT_SIZE, 
                    					GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(displayLeterBorderChecBox)
                    .addComponent(jLabel12)
                    .addComponent(lineWidget, GroupLayout.PREFERRED_SIZE, 
                    				javax.swing.GroupLayout.DEFAULT_SIZE, 
                    				GroupLayout.PREFERRED_SIZE)
                    .addComponent(fillWidget, GroupLayout.PREFERRED_SIZE, 
                    				javax.swing.GroupLayout.DEFAULT_SIZE, 
                    				GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(autoBreakLine)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
    }

    /**
     * All six alignment handlers call setTextAlgin. It reads both groups, so a click on either
     * axis re-encodes the full alignment from both current choices.
     */
    private void leftAlignRadioButtonActionPerformed(ActionEvent evt) {
        setTextAlgin();
    }

    private void levelCenAliRadioButtonActionPerformed(ActionEvent evt) {
        setTextAlgin();
    }

    private void rightAlignRadioButtoActionPerformed(ActionEvent evt) {
        setTextAlgin();
    }

    private void upAlignRadioButtonActionPerformed(ActionEvent evt) {
    	setTextAlgin();
    }

    private void apeakCenAliRadioButtonActionPerformed(ActionEvent evt) {
    	setTextAlgin();
    }

    private void downAlignRadioButtonActionPerformed(ActionEvent evt) {
    	setTextAlgin();
    }

    /**
     * Only the line widget's enabled state changes here; the shape's border flag is written in
     * updateProperties.
     */
    private void displayLeterBorderChecBoxActionPerformed(ActionEvent evt) {
        lineWidget.setEnabled(displayLeterBorderChecBox.isSelected()); 
    }

	private void filePathButtonActionPerformed(ActionEvent evt) {
		// The dialog is filtered by the shape's card extension. A null result means no file was
		// chosen, and then nothing on the panel changes.
		CardInputParam param = ((PrintCanvas)parameterCardShape.getPlotCanvas()).getPlotCanvasDataSourceFactory().getCardInputStreamFromDialog(parameterCardShape.getCardExtension());
		if(param!=null){
			// Only the path and name are kept; the stream the dialog opened is not read here.
			try {
				// An IOException on close is ignored, so a failed close does not stop the new file
				// from being shown.
				param.getInputStream().close();
			} catch (IOException e) {
			}
			// Uses the same path + separator + name form that initProperties shows and that
			// updateProperties splits.
			filePathTextField.setText(param.getDataPath()+File.separator+param.getCardFileName());
			this.filePath = param.getDataPath();
			this.cardFile = param.getCardFileName();
			this.modifyFilePath = true;
			// The card becomes carded, but the enabled states of the field and button are not
			// changed here. The shape itself changes only when updateProperties runs.
			this.carded = true;
		}
	}

    /**
     * 描述：根据选中的单选按钮设置文本的对齐方式
     */
    private void setTextAlgin() {
        // The chosen pair is written to the shape at once as a single code: top gives left 1,
        // centre 10, right 3; middle gives 7, 5, 9; bottom gives 2, 8, 4. For example, middle plus
        // centre gives 5. If no vertical button is selected, the code is left unchanged. If
        // neither left nor centre is selected, the right code is used.
        if (upAlignRadioButton.isSelected()) {//垂直方向的对齐方式
            if (leftAlignRadioButton.isSelected()) {//水平方向居左的对齐方式
                parameterCardShape.setTextAlign(1);
            } else if (levelCenAliRadioButton.isSelected()) {//水平方向居中的对齐方式
            	parameterCardShape.setTextAlign(10);
            } else {//水平方向居右的对齐方式
            	parameterCardShape.setTextAlign(3);
            }
        } else if (apeakCenAliRadioButton.isSelected()) { //垂直方向的对齐方式
            if (leftAlignRadioButton.isSelected()) {//水平方向居左的对齐方式
            	parameterCardShape.setTextAlign(7);
            } else if (levelCenAliRadioButton.isSelected()) {//水平方向居中的对齐方式
            	parameterCardShape.setTextAlign(5);
            } else {
            	parameterCardShape.setTextAlign(9);
            }
        } else if (downAlignRadioButton.isSelected()) { //垂直方向的对齐方式
            if (leftAlignRadioButton.isSelected()) {//水平方向居左的对齐方式
            	parameterCardShape.setTextAlign(2);
            } else if (levelCenAliRadioButton.isSelected()) {//水平方向居中的对齐方式
            	parameterCardShape.setTextAlign(8);
            } else {//水平方向居右的对齐方式
            	parameterCardShape.setTextAlign(4);
            }
        }
    }

}
