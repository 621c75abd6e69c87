/*
 * Each resize of the editor frame rebuilds the plain and bold fonts from its new width, puts them
 * on the labels and table, then re-lays the frame.
 */
package thermo.chart;

import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * The composition editor's labels and table follow its width: width / 40 points, from 9 to 14.
 */
final class FontResizeListener extends ComponentAdapter {
    private CompositionEditor editor;

    FontResizeListener(CompositionEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        // For example, 480 pixels gives 12 points, 300 gives 7 raised to 9, and 800 gives 20 cut
        // to 14.
        int size = Math.max(9, Math.min(14, editor.editorFrame.getWidth() / 40));
        editor.labelFont = new Font("sansserif", Font.PLAIN, size);
        editor.headerFont = new Font("sansserif", Font.BOLD, size);
        editor.linesLabel.setFont(editor.labelFont);
        editor.fileLabel.setFont(editor.labelFont);
        editor.pciLabel.setFont(editor.labelFont);
        editor.pcsLabel.setFont(editor.labelFont);
        editor.headerLabel.setFont(editor.headerFont);
        editor.table.setFont(editor.labelFont);
        // Rows grow with the font: 18 pixels at 12 points.
        editor.table.setRowHeight(size + 6);
        editor.editorFrame.validate();
    }
}
