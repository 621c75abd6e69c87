/*
 * Abstract base for technology panels: a null-layout JPanel of 1200x1500 with a shared resource
 * bundle, separator strings and references to the design and sizing objects. Its type, name,
 * design, read and save methods only return fixed values or do nothing, and subclasses override
 * them.
 */
package app.valdatec;

import cyveVia.External;

import java.util.ResourceBundle;

import javax.swing.JPanel;

import editor.util.NumberUtil;

public abstract class TechnoComponent extends JPanel {



    /**
     * Loaded once for the class and shared by every subclass.
     */
    protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle
                                                    (NumberUtil.bundleName,NumberUtil.locale);

    protected String tab = new String("\t");
    protected String ligne = new String("\n");

    protected TechnoDesignExterne tde;

    protected ComponentSizingFrame extPt;
    protected External externalInstance;
    protected JPanel panExt;





    public TechnoComponent()
    {
        super();

        setLayout(null);
        setSize(1200,1500);

    }

    public TechnoComponent( TechnoDesignExterne tde ) {
        this();
        this.tde = tde;
    }



    public String getType() { return "TechnoComponentType"; }


    /**
     * Overrides Component.getName with the same fixed value for every instance.
     */
    @Override
    public String getName() { return "dummy"; }


    public void makeDesign() {}

    public void readCaract( String fluxDef ) {}


    public String saveCaract()
    {
        String toReturn = "";

        return toReturn;
    }


}
