package com.galmetec.logFrame.shape.annotate;

import com.galmetec.plotutil.components.pane.PropertiesPanel;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.util.NbBundle;

/**
 * Property panel for an image annotation: the image file, picked with a file chooser, and whether
 * the image keeps its original size. A new file is read into the image when the panel is applied.
 */
public class ImagePanel extends PropertiesPanel {

    private lgImage image;
    private final JTextField fileField = new JTextField(30);
    private final JButton browseButton = new JButton(
            NbBundle.getMessage(ImagePanel.class, "ImagePanel.browseButton.text"));
    private final JCheckBox originalSizeCheckBox = new JCheckBox(
            NbBundle.getMessage(ImagePanel.class, "ImagePanel.originalSizeCheckBox.text"));

    public ImagePanel() {
        titleLabel = NbBundle.getMessage(ImagePanel.class, "ImagePanel.titleLabel");
        JLabel fileLabel = new JLabel(NbBundle.getMessage(ImagePanel.class, "ImagePanel.fileLabel.text"));
        browseButton.addActionListener(e -> browse());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap()
                .addComponent(fileLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(fileField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(browseButton))
                        .addComponent(originalSizeCheckBox))
                .addContainerGap());
        layout.setVerticalGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(fileLabel)
                        .addComponent(fileField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(browseButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(originalSizeCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    /**
     * Opens a file chooser on the current file's folder, showing the image types the JDK reads.
     */
    private void browse() {
        JFileChooser chooser = new JFileChooser(new File(fileField.getText()).getParentFile());
        chooser.setFileFilter(new FileNameExtensionFilter(
                NbBundle.getMessage(ImagePanel.class, "ImagePanel.browse.filter"),
                ImageIO.getReaderFileSuffixes()));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * The user object must be an lgImage; it is kept for updateProperties. An image taken from the
     * resources shows no file.
     */
    @Override
    public void initProperties(Object userObject) {
        image = (lgImage) userObject;
        fileField.setText(image.isFromResource() ? "" : image.getFileName());
        originalSizeCheckBox.setSelected(image.isOriginalSize());
    }

    /**
     * A file other than the image's own is read into it; an empty field leaves the image as it is.
     */
    @Override
    public void updateProperties() {
        String fileName = fileField.getText().trim();
        if (!fileName.isEmpty() && (image.isFromResource() || !fileName.equals(image.getFileName()))) {
            image.setImageFile(fileName);
        }
        image.setOriginalSize(originalSizeCheckBox.isSelected());
    }
}
