/*
 * Diagram figure for a node drawn as a black dot inside a 60×30 rectangle, with an inlet port on
 * the left and an outlet port on the right. setOwner shows the node's number and binds its inlet
 * and outlet to those ports. flip mirrors the ports and the outlet label about the centre.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ResourceBundle;

import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigRect;

import editor.util.NumberUtil;

public final class TPFig extends ValdatecFig {
    private FigCircle dot;

    static {
        // Loads the message bundle for the configured locale when the class is initialised.
        ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }

    public TPFig() {
        super();
        shape = new FigRect(-30, -15, 60, 30, Color.black, Color.white);
        dot = new FigCircle(-6, -6, 12, 12, Color.black, Color.black);
        portLeft = new FigRect(-30, -4, 8, 8, Color.black, Color.blue);
        // Going by its coordinates, portTop sits on the right edge at the same height as portLeft.
        portTop = new FigRect(22, -4, 8, 8, Color.black, Color.green);

        nameText.setLocation(0, 20);
        outletText.setLocation(32, -15);

        addFig(shape);
        addFig(dot);
        addFig(portLeft);
        addFig(portTop);

        size = new Dimension(60, 30);
    }

    @Override
    public final void flip(boolean wasFlipped) {
        Point location = getLocation();
        Dimension size = getSize();
        int centerX = location.x + size.width / 2;
        // E.g. at location (100,50) with a 60×30 size, the centre is (130,59); unflipped, portLeft
        // goes to (100,55) and portTop to (152,55).
        int centerY = location.y + size.height / 2 - 6;

        if (!wasFlipped) {
            flipped = false;
            portLeft.setLocation(centerX - 30, centerY - 4);
            portTop.setLocation(centerX + 22, centerY - 4);
            outletText.setLocation(centerX + 32, centerY - 30);
        } else {
            flipped = true;
            portLeft.setLocation(centerX + 22, centerY - 4);
            portTop.setLocation(centerX - 30, centerY - 4);
            // Flipped, the outlet label moves from 32 right of the centre to 40 left of it.
            outletText.setLocation(centerX - 40, centerY - 30);
        }
    }

    @Override
    public final void setOwner(Object obj) {
        super.setOwner(obj);
        if (!(obj instanceof TPNode)) {
            return;
        }

        TPNode node = (TPNode) obj;
        nameText.setText(String.valueOf(node.getNumber()));
        bindPort(node.inlet, portLeft);
        bindPort(node.outlet, portTop);
    }
}
