/*
 * Tool-tip item for a unit frame, labelled "structure".
 */
package app.valdatec;

public final class StructureComponent extends ToolTipItem {

    public StructureComponent( UnitFrame noeud ) {
        super( noeud );
        label = "structure";
    }


}
