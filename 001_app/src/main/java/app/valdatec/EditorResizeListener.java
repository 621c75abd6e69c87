/*
 * Rescales the text of an ExternalMixtureEditor window each time that window is resized. The
 * window size is read from the editor's dialog, and a table font size is derived from its width.
 * The table and its header use that size, and the labels, buttons and combo box use a header font
 * one point smaller. The editor's frameSize, fontSize, headerFont and tableFont fields are
 * overwritten as shared state. loadCorps registers this listener only after it has created every
 * component used here.
 */
package app.valdatec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class EditorResizeListener extends ComponentAdapter {

  
private ExternalMixtureEditor externalMixtureEditor;

  
EditorResizeListener(ExternalMixtureEditor editor) {
  super();
  externalMixtureEditor = editor;
}

  
  @Override
  final public void componentResized(ComponentEvent evenement) {

  String nomfonte;
  int style;

    this.externalMixtureEditor.frameSize = new Dimension();
    this.externalMixtureEditor.frameSize = this.externalMixtureEditor.dialog.getSize();
    // Width divided by 50, truncated, then capped at 12: a 450-pixel-wide window gives 9, and an
    // 800-pixel one gives 16, cut to 12.
    this.externalMixtureEditor.fontSize = (int)(externalMixtureEditor.frameSize.width / 50.);
    if (this.externalMixtureEditor.fontSize >= 12) {
        this.externalMixtureEditor.fontSize = 12;
    }
    
    // Name and style are kept from the save button's current font and only the size changes, so
    // the header size is fontSize - 1, for example 11 at the cap.
    this.externalMixtureEditor.headerFont = this.externalMixtureEditor.saveButton.getFont();
    style = this.externalMixtureEditor.headerFont.getStyle();
    nomfonte = this.externalMixtureEditor.headerFont.getName();
    this.externalMixtureEditor.headerFont = new Font(nomfonte, style, this.externalMixtureEditor.fontSize - 1);
    this.externalMixtureEditor.tableFont = this.externalMixtureEditor.table.getFont();
    style = this.externalMixtureEditor.tableFont.getStyle();
    nomfonte = this.externalMixtureEditor.tableFont.getName();
    this.externalMixtureEditor.tableFont = new Font(nomfonte, style, this.externalMixtureEditor.fontSize);
    this.externalMixtureEditor.table.setFont(this.externalMixtureEditor.tableFont);
    this.externalMixtureEditor.tableHeader.setFont(this.externalMixtureEditor.tableFont);
    this.externalMixtureEditor.topBox.setFont(this.externalMixtureEditor.headerFont);
    this.externalMixtureEditor.fractionHeaderLabel.setFont(this.externalMixtureEditor.headerFont);
    this.externalMixtureEditor.saveButton.setFont(this.externalMixtureEditor.headerFont);
    this.externalMixtureEditor.saveAsButton.setFont(this.externalMixtureEditor.headerFont);
    this.externalMixtureEditor.cancelButton.setFont(this.externalMixtureEditor.headerFont);
    this.externalMixtureEditor.cancelButton.setFont(this.externalMixtureEditor.headerFont);
    this.externalMixtureEditor.unitComboBox.setFont(this.externalMixtureEditor.headerFont);
    this.externalMixtureEditor.loadButton.setFont(this.externalMixtureEditor.headerFont);
    this.externalMixtureEditor.linesLabel.setFont(this.externalMixtureEditor.headerFont);
    this.externalMixtureEditor.fileLabel.setFont(this.externalMixtureEditor.headerFont);
    // validate lays the frame out again so the components take sizes that fit the new fonts.
    this.externalMixtureEditor.dialog.validate();
    
}
}
