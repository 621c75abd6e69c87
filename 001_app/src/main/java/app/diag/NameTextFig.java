/*
 * Editable name label that copies each text it is given into its owning ValdatecNode's name, when
 * it has an owner.
 */
package app.diag;

public final class NameTextFig extends EditableTextFig {
    public NameTextFig(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    public final void setText(String text) {
        super.setText(text);
        ValdatecNode node = (ValdatecNode) getOwner();
        if (node != null) {
            node.setName(text);
        }
    }
}
