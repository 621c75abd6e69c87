/*
 * Draws a mixer as a diamond accent, an arrow-like outline of three converging arms, a tall inlet
 * port on the left and a small outlet port on the right. Every size is scaled by the zoom that was
 * current at construction. updateLayout rebuilds the outline polygon in absolute coordinates
 * around the figure center and can mirror it horizontally. setOwner binds the ports and shows the
 * instance number. openEditor shows the exergy balance block whose name matches the label.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.Projet;

public class MixerFig extends FigValdatec {

  /**
   * The scale is read once, so later zoom changes do not affect this figure's geometry.
   */
  private double scale = AppState.initialZoom;

  /**
   * Entries left at zero make these arms meet at the origin. With scale 1 the points are
   * (15,0),(0,0),(-15,12),(0,0),(-15,0),(0,0),(-15,-12),(0,0).
   */
  private int[] outlineX = new int[8];
  private int[] outlineY = new int[8];

  /**
   * With scale 1 these form a diamond (-35,0),(0,35),(35,0),(0,-35) that extends 35 units each
   * way.
   */
  private int[] barX = new int[4];
  private int[] barY = new int[4];

  public MixerFig() {

    outlineX[0] = (int) (15 * scale);
    outlineX[2] = (int) (-15 * scale);
    outlineX[4] = (int) (-15 * scale);
    outlineX[6] = (int) (-15 * scale);

    outlineY[2] = (int) (12 * scale);
    outlineY[6] = (int) (-12 * scale);

    barX[0] = (int) (-35 * scale);
    barX[2] = (int) (35 * scale);

    barY[1] = (int) (35 * scale);
    barY[3] = (int) (-35 * scale);

    accent = new FigPoly(Color.black, Color.white);
    Polygon p = new Polygon(barX, barY, 4);
    ((FigPoly) accent).setPolygon(p);

    body = new FigPoly(Color.black, Color.white);
    Polygon q = new Polygon(outlineX, outlineY, 8);
    ((FigPoly) body).setPolygon(q);

    // The inlet is 8 wide and 20 tall, so it can take several incoming streams. The outlet is an
    // 8x8 square.
    leftPort = new FigRect((int) (-25 * scale), (int) (-10 * scale),
        (int) (8 * scale), (int) (20 * scale), Color.black, Color.blue);
    rightPort = new FigRect((int) (17 * scale), (int) (-4 * scale),
        (int) (8 * scale), (int) (8 * scale), Color.black, Color.green);
    valueText.setLocation(0, (int) (35 * scale));
    removeFig(nameText);
    addFig(accent);
    addFig(body);
    addFig(leftPort);
    addFig(rightPort);

  }

  @Override
  public void updateLayout(boolean flipH) {
    Point point = getLocation();
    Dimension dimension = getSize();

    // The +2 and -4 nudges align the rebuilt outline with the ports. Only the body polygon is
    // recomputed here. The accent diamond is left where it is.
    int centerX = point.x + dimension.width / 2 + 2;
    int centerY = point.y + dimension.height / 2;
    centerY -= 4;
    if (!flipH) {
      flipped = false;
      int[] xpoints = { centerX + (int) (15 * scale), centerX,
          centerX - (int) (15 * scale), centerX,
          centerX - (int) (15 * scale), centerX,
          centerX - (int) (15 * scale), centerX };
      int[] ypoints = { centerY, centerY, centerY + (int) (12 * scale),
          centerY, centerY, centerY,
          centerY - (int) (12 * scale),
          centerY };
      Polygon q = new Polygon(xpoints, ypoints, 8);
      ((FigPoly) body).setPolygon(q);
      leftPort
          .setLocation(centerX - (int) (25 * scale), centerY - (int) (10 * scale));
      rightPort.setLocation(centerX + (int) (17 * scale), centerY - (int) (4 * scale));
    } else {
      flipped = true;
      // The flipped branch negates each x offset about centerX, so the arms point the other way.
      // The y values are the same as in the unflipped branch.
      int[] xpoints = { centerX - (int) (15 * scale), centerX,
          centerX + (int) (15 * scale), centerX,
          centerX + (int) (15 * scale), centerX,
          centerX + (int) (15 * scale), centerX };
      int[] ypoints = { centerY, centerY, centerY + (int) (12 * scale),
          centerY, centerY, centerY,
          centerY - (int) (12 * scale),
          centerY };
      Polygon q = new Polygon(xpoints, ypoints, 8);
      ((FigPoly) body).setPolygon(q);
      leftPort
          .setLocation(centerX + (int) (17 * scale), centerY - (int) (10 * scale));
      rightPort.setLocation(centerX - (int) (25 * scale), centerY - (int) (4 * scale));
    }

  }

  @Override
  public void setOwner(Object owner) {
    super.setOwner(owner);
    if (!(owner instanceof MixerNode)) {
      return;
    }
    MixerNode node = (MixerNode) owner;
    valueText.setText(node.getInstanceNumber() + "");
    this.bindPort(node.inletPort, leftPort);
    this.bindPort(node.outletPort, rightPort);
  }

  @Override
  public void openEditor(boolean executable) {

    ValdatecNode node = (ValdatecNode) getOwner();
    Projet proj = AppState.project;

    // Every element of AppState.blocks is cast to ExergyBalanceFrame. Only the first frame whose
    // name equals the label is shown. If none matches, nothing happens.
    for (int index = 0; index < AppState.blocks.size(); index++) {
      ExergyBalanceFrame exerBal = (ExergyBalanceFrame) AppState.blocks.elementAt(index);
      if (exerBal.getName().equals(getLabel())) {
        exerBal.show();
        return;
      }
    }

  }

}
