/*
 * Editable text label that passes each text edit to its owner node's setName, so the node's name
 * follows the label.
 */
package app.struc;

import app.diag.EditableTextFig;

public final  class OwnerLabelFig 
	extends EditableTextFig {

// les dimensions passees sont ignorees
public OwnerLabelFig(int x, int y, int w, int h) {
super(0,32,0,10);
}

@Override
public final void setText(String text) {
super.setText(text);
ValdatecNode owner=(ValdatecNode) getOwner();
if (owner != null) owner.setName(text);
}
}
