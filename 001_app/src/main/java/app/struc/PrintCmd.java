/*
 * Command that prints the current editor's diagram as a single page through java.awt.print. doIt
 * shows the print dialog, registers itself as the Printable and runs the job, with the frame
 * showing a wait cursor meanwhile. The job then calls print, which scales the graphics by the
 * application's zoom factors before the editor draws.
 */
package app.struc;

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
 * comando para imprimir el esquema.
 * 
 */
public final class PrintCmd extends Cmd implements Printable {

    public PrintCmd() {
        super("Print...");
    }

    public PrintCmd(String arg) {
        super(arg);

    }

    public final void doIt() {

        AppState.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        PrinterJob printJob = PrinterJob.getPrinterJob();
        // A cancelled dialog restores the default cursor and returns without printing.
        if (!printJob.printDialog()) {
            AppState.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        printJob.setPrintable(this);
        printJob.setJobName("ThermoptimPrint");

        if (printJob != null) {
            try {
                printJob.print();
                Globals.showStatus("Printing finished");
            } catch (Exception PrintException) {
                // Printing errors are written to standard output and the status bar, and the cursor is still
                // reset below.
                System.out.println("Error in Printing:" + PrintException);
                Globals.showStatus("Error in Printing:" + PrintException);
            }
        }

        // Reached after success or failure alike, so the wait cursor is always reset.
        AppState.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }// print

    public final int print(Graphics g, PageFormat pf, int pageIndex) {

        Editor ce = Globals.curEditor();
        // Only page index 0 exists, so the whole diagram goes on one page and any later index ends
        // the job.
        if (pageIndex > 0) return NO_SUCH_PAGE;

        /* NECESARIO PARA QUE DRAW SE COMAA COMO GRAPHICS2D */

        Graphics2D g2d = (Graphics2D) g;

        double scaleX = AppState.zoomX;
        double scaleY = AppState.zoomY;

        // Applies the zoom factors to the page; for example, 0.5 on both axes halves every drawn
        // length.
        g2d.scale(scaleX, scaleY);

        // g and g2d are the same object, so the editor draws with the scale already applied.
        ce.print(g);

        return PAGE_EXISTS;

    } /* print */

    public final void undoIt() {
        System.out.println("Undo does not make sense for CmdPrint");
    }

} /* CmdPrint */
