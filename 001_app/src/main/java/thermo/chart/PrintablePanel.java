package thermo.chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The drawing surface of a chart window: paints the chart, prints it, and turns a click into the
 * data coordinates of that pixel (the crosshair and the state shown above the plot).
 */
public final class PrintablePanel extends JPanel {
    private JFrame frame;
    private DiagramWindow chart;

    public PrintablePanel(JFrame frame, DiagramWindow chart) {
        this.frame = frame;
        this.chart = chart;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                plotClicked(e.getX(), e.getY());
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (chart.initialized) {
            chart.paintChart(g);
        }
    }

    /** The data x of a pixel column (exp of it on a log axis). */
    final double toDataX(int px) {
        double x = chart.xMin + (px - chart.plotLeft) / chart.xScale;
        return chart.logX ? Math.exp(x) : x;
    }

    /** The data y of a pixel row (exp of it on a log axis). */
    final double toDataY(int py) {
        double y = chart.yMin + (chart.plotBottom - py) / chart.yScale;
        return chart.logY ? Math.exp(y) : y;
    }

    /** Puts the crosshair on the pixel and hands its data coordinates to the chart. */
    final void plotClicked(int px, int py) {
        chart.cursorX = toDataX(px);
        chart.cursorY = toDataY(py);
        chart.crosshairVisible = true;
        chart.onPlotClicked(chart.cursorX, chart.cursorY);
        chart.repaint();
    }

    /** Prints the chart on one page, with its legend lines and the copyright line. */
    public final void printChart() {
        PrintJob job = getToolkit().getPrintJob(frame, DiagramWindow.labelBundle.getString("Impress"), chart.printProperties);
        if (job == null) {
            return;
        }
        Graphics g = job.getGraphics();
        Dimension page = job.getPageDimension();
        Dimension size = getSize();
        chart.printMode = true;
        try {
            if (size.width > page.width || size.height > page.height) {
                setSize(Math.min(size.width, page.width), Math.min(size.height, page.height));
                chart.layoutPlot();
            }
            chart.paintChart(g);
        } finally {
            chart.printMode = false;
            g.dispose();
            job.end();
            setSize(size);
            chart.layoutPlot();
            chart.repaint();
        }
    }
}
