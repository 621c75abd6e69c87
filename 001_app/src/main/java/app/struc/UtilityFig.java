/*
 * Shows a utility as a thick green rounded rectangle with the inherited marker on top, bound to
 * the owner's heat-exchange port; it has no name text, no side ports and no editor.
 */
package app.struc;

import java.awt.Color;

import org.tigris.gef.presentation.FigRRect;

public final class UtilityFig 
  extends ExchangeFig {	

public UtilityFig() {
super();
FigRRect r=new FigRRect(-30, -15, 60, 30, Color.green, Color.white);
r.setLineWidth(8);
marker.setSize(20,10);
marker.setLocation(-10,-5);
marker.setLineColor(Color.green);
removeFig(nameText);
removeFig(body);
// The marker is removed and then re-added after the rectangle, so it is drawn over it.
removeFig(marker);
removeFig(accent);
removeFig(leftPort);
removeFig(rightPort);
addFig(r);
addFig(marker);
}

// ne deplace rien, memorise seulement l'etat
@Override
public final void updateLayout(boolean flipping) {
if (! flipping) {
	flipped=false; 
}
else {
	flipped=true;
}
}

@Override
public final void setOwner(Object owner) {
super.setOwner(owner);
if ( (owner instanceof UtilityNode) == false ) return;
UtilityNode node=(UtilityNode) owner;
this.bindPort(node.hxPort, marker);  
}

@Override
public final void openEditor(boolean v) {
}
}
