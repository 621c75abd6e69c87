/*
 * Runs a print job with itself as the Printable. doIt shows a wait cursor, opens the print dialog
 * and prints only if the user confirms. print renders the current editor onto page 0, moved to the
 * page's printable area and scaled by the zoom from DiagramContext.
 */
package app.diag;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;

/**
 * Prints the diagram on one page at the editor's zoom.
 */
public final class PrintAction extends Cmd implements Printable {

  public PrintAction(String name) {
    super(name);
  }

  public final void doIt() {
    DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    PrinterJob printJob = PrinterJob.getPrinterJob();
    printJob.setPrintable(this);
    printJob.setJobName("ValdatecPrint");
    // a cancelled print dialog prints nothing
    if (printJob.printDialog()) {
      try {
        printJob.print();
        Globals.showStatus("Printing finished");
      } catch (Exception e) {
        System.out.println("Error in Printing:" + e);
        Globals.showStatus("Error in Printing:" + e);
      }
    }
    // This runs whether the job printed, failed with a caught exception or was cancelled in the
    // dialog.
    DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public final int print(Graphics g, PageFormat pf, int pageIndex) {
    Editor ce = Globals.curEditor();
    // Only index 0 exists, so the job stops after one page and a diagram larger than the page is
    // cut off.
    if (pageIndex > 0) return NO_SUCH_PAGE;
    Graphics2D g2d = (Graphics2D) g;
    // The translation comes before the scale, so the page margin itself is not scaled by the zoom.
    g2d.translate(pf.getImageableX(), pf.getImageableY());
    g2d.scale(DiagramContext.scaleX, DiagramContext.scaleY);
    ce.print(g);
    return PAGE_EXISTS;
  }

  public final void undoIt() {
    System.out.println("Undo does not make sense for PrintAction");
  }
}
