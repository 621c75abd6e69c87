/*
 * Abstract JFrame base for the unit windows of a ProjetDemo project. It keeps a parameter table of
 * parallel arrays looked up by label, plus a change-propagation scheme: notifyDependents sends
 * typeModified to observers, and each receiver marks itself unvalidated, tells the project, passes
 * the change on, and recomputes calculable from the flags stored with its dependents. Calculate
 * marks the unit validated again and reports to the project. The constructor lays out the links
 * and technical-design controls with absolute bounds, using message bundles loaded by the static
 * initializer.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;

import editor.util.Dependent;
import editor.util.Linkable;
import editor.util.NumberUtil;
import editor.util.TypeListener;
import editor.util.ValueChangeEvent;
import editor.util.ValueSource;

public abstract class UnitFrame extends JFrame implements Serializable, Cloneable, TypeListener, Dependent, Linkable
{
    public String name;
    public String title;
    public ProjetDemo project;
    public String classType;
    /**
     * Entries are Object[3] arrays {parameter name, ValueSource, flag string}. typeModified
     * rewrites the flag of the entry whose source sent the event and ANDs all the flags into
     * calculable.
     */
    public Vector dependents;
    /**
     * Units notified by notifyDependents and propagatePressure, guarded by this object's lock;
     * addObserver skips units already present.
     */
    Vector observers;
    /**
     * Cleared by typeModified and set by Calculate; notifyDependents(false) reaches only observers
     * that are validated.
     */
    public boolean validated;
    private boolean calculable;
    /**
     * When true, typeModified skips project.invalidateUnit but still propagates the change and
     * recomputes calculable.
     */
    public boolean recalcDisabled;
    /** Computed flag, cleared for every unit when the project is unlocked. */
    public boolean ca;
    boolean suppressed;
    Object[] tempSlots;
    /**
     * Field separator for project-file lines such as PressureFrame.toLine; a tab by default.
     */
    protected String columnSeparator;
    protected String rowSeparator;
    protected transient StringTokenizer tokenizer;
    private boolean sizeSet;
    private boolean flagC;
    private boolean flagD;
    public boolean enabled;
    protected static ResourceBundle messages;
    protected static ResourceBundle dialogMessages;
    private char quoteChar;
    private Character quoteCharacter;
    /**
     * labels, values and enabledFlags are parallel arrays: one index across all three describes
     * one parameter.
     */
    public String[] labels;
    public String[] values;
    public boolean[] enabledFlags;
    private boolean[] flags;
    /**
     * firstValues through fourthValues are parallel to labels and hold, in order, what getValue,
     * getMinimum, getMaximum and getDefault return.
     */
    double[] firstValues;
    double[] secondValues;
    double[] thirdValues;
    double[] fourthValues;
    private DefaultListModel listModel;
    public TechnoDesignExterne externalDesign;
    public String[] sourceNames;
    public double[] sourceValues;
    public ParameterElement[] streamsA;
    public ParameterElement[] streamsB;
    public TransfoConfig[] devices;
    public CausalityNode[] components;
    public StructureComponent[] pipes;
    private boolean visibleFlag;
    /**
     * Set after addNotify's first pass, so the inset resize happens only once.
     */
    private boolean layoutDone;
    public JButton linksButton;
    protected JButton techDesignButton;
    JList linkList;

    /**
     * Returns a new seven-element array of zeros; the method is not final, so subclasses can
     * override it.
     */
    public double[] createResultArray(final String[] array) {
        final double[] array2 = new double[7];
        array2[0] = 0.0;
        array2[1] = 0.0;
        array2[2] = 0.0;
        array2[3] = 0.0;
        array2[4] = 0.0;
        array2[5] = 0.0;
        array2[6] = 0.0;
        return array2;
    }

    /**
     * Entries alternate between an option label and the string "false"; the ninth entry is a label
     * with no following value.
     */
    public String[] getOptionLabels() {
        final String[] array = new String[9];
        array[0] = "reductor";
        array[1] = "false";
        array[2] = "External source";
        array[3] = "false";
        array[4] = "Internal exchange";
        array[5] = "false";
        array[6] = "Valuable exergy";
        array[7] = "false";
        array[8] = "Source T (°C)";
        return array;
    }

    /**
     * Every entry whose label matches is updated, not just the first; disabling an entry also
     * clears its stored value to an empty string.
     */
    public final void setValue(final String s, final String value, final boolean enabled) {
        for (int i = 0; i < this.labels.length; ++i) {
            if (this.labels[i].equals(s)) {
                this.enabledFlags[i] = enabled;
                if (enabled) {
                    this.values[i] = value;
                }
                else {
                    this.values[i] = "";
                }
            }
        }
    }

    public final String[] getParameterNames() {
        return this.labels;
    }

    /**
     * The name must be one of labels; otherwise n stays -1 and the array read throws
     * ArrayIndexOutOfBoundsException. getMinimum, getMaximum and getDefault use the same lookup on
     * their own arrays.
     */
    public double getValue(final String s) {
        int n = -1;
        for (int i = 0; i < this.labels.length; ++i) {
            if (this.labels[i].equals(s)) {
                n = i;
                break;
            }
        }
        return this.firstValues[n];
    }

    public double getMinimum(final String s) {
        int n = -1;
        for (int i = 0; i < this.labels.length; ++i) {
            if (this.labels[i].equals(s)) {
                n = i;
                break;
            }
        }
        return this.secondValues[n];
    }

    public double getMaximum(final String s) {
        int n = -1;
        for (int i = 0; i < this.labels.length; ++i) {
            if (this.labels[i].equals(s)) {
                n = i;
                break;
            }
        }
        return this.thirdValues[n];
    }

    public double getDefault(final String s) {
        int n = -1;
        for (int i = 0; i < this.labels.length; ++i) {
            if (this.labels[i].equals(s)) {
                n = i;
                break;
            }
        }
        return this.fourthValues[n];
    }

    /**
     * Returns the enabled flag of the first matching label, or false for a name not in labels.
     */
    public final boolean hasParameter(final String s) {
        for (int i = 0; i < this.labels.length; ++i) {
            if (this.labels[i].equals(s)) {
                return this.enabledFlags[i];
            }
        }
        return false;
    }

    /**
     * Rebuilds the list model from labels and sizes the list at 15 pixels per label; for example,
     * 4 labels give a height of 60.
     */
    public final void refreshList()
	{
        this.listModel = new DefaultListModel();
        this.linkList.setModel(this.listModel);
        for (int i = 0; i < this.labels.length; ++i) {
            this.listModel.addElement(this.labels[i]);
        }
        final Rectangle bounds = this.linkList.getBounds();
        bounds.height = 15 * this.labels.length;
        if (this.labels.length == 0) {
            bounds.height = 0;
        }
        this.linkList.setBounds(bounds);
    }

    /**
     * An entry counts as a duplicate when the name is equal and the source is the same object.
     * Duplicates are ignored, so the first flag string stays.
     */
    public final synchronized void addDependent(ValueSource on, final String s, String string)
	{
        boolean b = false;
        for (int size = this.dependents.size(), i = 0; i < size; ++i)
		{
            final Object[] array = (Object[])this.dependents.elementAt(i);
            final String s2 = (String)array[0];
            final ValueSource f = (ValueSource)array[1];
            if (s2.equals(s) && f == on)
			{
                b = true;
                break;
            }
        }
        if (!b) {
            final Object[] array2 = new Object[3];
            array2[0] = s;
            array2[1] = on;
            array2[2] = string;
            this.dependents.addElement(array2);
        }
    }

    /**
     * Removes only the first entry matching both the name and the source object; the loop stops
     * right after removal, so the shrunk vector is not indexed further.
     */
    public final synchronized void removeDependent(final ValueSource f, final String s) {
        for (int size = this.dependents.size(), i = 0; i < size; ++i) {
            final Object[] array = (Object[])this.dependents.elementAt(i);
            if (array[0].equals(s) && array[1] == f) {
                this.dependents.removeElement(array);
                break;
            }
        }
    }

    /**
     * Below NumberUtil.version 1.4, the unit's title is returned in place of classType.
     */
    public String getClassType() {
        if (NumberUtil.version < 1.4) {
            return this.title;
        }
        return this.classType;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getTypeKey() {
        return "type";
    }

    public String getUnitTitle() {
        return this.title;
    }

    /**
     * validated is set to true before the project callbacks run.
     */
    public void Calculate() {
        this.validated = true;
        this.project.unitCalculated(this);
        this.project.updateUnit(this);
    }

    public boolean isCalculable() {
        return this.calculable;
    }

    public boolean isValidated() {
        return this.validated;
    }

    public boolean isSuppressed() {
        return this.suppressed;
    }

    public final synchronized void addObserver(final UnitFrame unitFrame) {
        if (!this.observers.contains(unitFrame)) {
            this.observers.addElement(unitFrame);
        }
    }

    public final synchronized void removeObserver(final UnitFrame unitFrame) {
        if (this.observers.contains(unitFrame)) {
            this.observers.removeElement(unitFrame);
        }
    }

    /**
     * validated is cleared before notifyDependents runs. If the change loops back through the
     * observers to this unit, notifyDependents(false) skips it, and the cascade stops.
     */
    public void typeModified(final ValueChangeEvent valueChangeEvent) {
        this.validated = false;
        if (!this.recalcDisabled) {
            this.project.invalidateUnit(this);
        }
        this.notifyDependents(false);
        this.calculable = true;
        // Record the new state of the sending dependency; calculable only if every dependency is
        for (int size = this.dependents.size(), i = 0; i < size; ++i) {
            final Object[] array = (Object[])this.dependents.elementAt(i);
            if (array[1] == valueChangeEvent.getSource()) {
                array[2] = NumberUtil.format(valueChangeEvent.getFlag());
                this.dependents.setElementAt(array, i);
            }
            // For example, with two dependents whose flags parse as true and false, calculable
            // ends false; with no dependents, it stays true.
            this.calculable = (this.calculable && NumberUtil.parseBoolean((String)array[2]));
        }
    }

    /**
     * With b true, the event also reaches observers that are not validated; null and suppressed
     * observers are always skipped.
     */
    protected final void notifyDependents(final boolean b) {
        final String typeKey = this.getTypeKey();
        final ValueChangeEvent valueChangeEvent = new ValueChangeEvent(this, typeKey, b);
        Vector observers;
        // The observer list is copied under the lock, so a listener can add or remove observers
        // while the loop runs.
        synchronized (this) {
            observers = (Vector)this.observers.clone();
        }
        for (int size = observers.size(), i = 0; i < size; ++i) {
            final TypeListener f = (TypeListener)observers.elementAt(i);
            if (f != null && !f.isSuppressed() && (f.isValidated() || b)) {
                f.typeModified(valueChangeEvent);
            }
        }
    }

    public UnitFrame() {
        this.classType = "PrimType";
        this.dependents = new Vector();
        this.observers = new Vector();
        this.validated = true;
        this.calculable = true;
        this.recalcDisabled = false;
        this.suppressed = false;
        this.tempSlots = new Object[3];
        this.columnSeparator = new String("\t");
        this.rowSeparator = new String("\n");
        this.sizeSet = false;
        this.flagC = true;
        this.flagD = false;
        this.enabled = true;
        this.quoteChar = '\"';
        this.quoteCharacter = this.quoteChar;
        // Default parameter table of one entry, so the parallel arrays all start with length one.
        this.labels = new String[] { "basic external coupler" };
        this.values = new String[] { "" };
        this.enabledFlags = new boolean[1];
        this.flags = new boolean[1];
        this.firstValues = new double[] { Double.POSITIVE_INFINITY };
        this.secondValues = new double[] { Double.POSITIVE_INFINITY };
        this.thirdValues = new double[] { Double.POSITIVE_INFINITY };
        this.fourthValues = new double[] { Double.POSITIVE_INFINITY };
        this.sourceNames = new String[] { "" };
        this.sourceValues = new double[] { 0.0 };
        this.components = new CausalityNode[1];
        this.visibleFlag = false;
        this.layoutDone = false;
        this.linksButton = new JButton();
        this.techDesignButton = new JButton();
        this.linkList = new JList();
        // An exception while building the layout is printed, and construction continues with a
        // partly built frame.
        try {
            final UnitFrame unitFrame = this;
            unitFrame.getContentPane().setLayout(null);
            unitFrame.setSize(702, 200);
            unitFrame.setVisible(false);
            unitFrame.linksButton.setText("links");
            unitFrame.linksButton.setActionCommand("link");
            unitFrame.linksButton.addActionListener(new LinksButtonListener(unitFrame));
            unitFrame.getContentPane().add(unitFrame.linksButton);
            unitFrame.linksButton.setBounds(360, 24, 88, 24);
            unitFrame.techDesignButton.setText("tech. design");
            unitFrame.techDesignButton.setActionCommand("tech. design");
            unitFrame.getContentPane().add(unitFrame.techDesignButton);
            unitFrame.techDesignButton.setBounds(576, 72, 108, 24);
            unitFrame.getContentPane().add(unitFrame.linkList);
            unitFrame.linkList.setBounds(240, 72, 252, 36);
            unitFrame.addWindowListener(new UnitFrameCloseListener(unitFrame));
            final UnitFrameActionListener actionListener = new UnitFrameActionListener(unitFrame);
            unitFrame.linksButton.addActionListener(actionListener);
            unitFrame.techDesignButton.addActionListener(actionListener);
            final LinkListMouseListener changeListener = new LinkListMouseListener(unitFrame);
            unitFrame.linkList.addMouseListener(changeListener);
            // The link list is always removed, and the technical-design and links buttons are
            // removed when NumberUtil's switches are off; subclasses such as PressureFrame remove
            // further components.
            if (!NumberUtil.displayDesignTools) {
                unitFrame.getContentPane().remove(unitFrame.techDesignButton);
            }
            unitFrame.getContentPane().remove(unitFrame.linkList);
            unitFrame.linksButton.setText(UnitFrame.messages.getString("liens"));
            if (!NumberUtil.linksEnabled) {
                unitFrame.getContentPane().remove(unitFrame.linksButton);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each time the frame is shown, it is placed at screen position (50, 50).
     */
    @Override
    public void setVisible(final boolean visible) {
        if (visible) {
            this.setLocation(50, 50);
        }
        super.setVisible(visible);
    }

    @Override
    public void addNotify() {
        // The size is read before super.addNotify creates the native peer, and the insets read
        // afterwards are added to it. For example, 702x200 with left/right insets of 8 and
        // top/bottom insets of 31 and 8 becomes 718x239, and a component at (360, 24) moves to
        // (368, 55).
        final Dimension size = this.getSize();
        super.addNotify();
        if (this.layoutDone) {
            return;
        }
        // Grow the frame by its insets and shift the components so the client area keeps its size
        final Insets insets = this.getInsets();
        this.setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        final Component[] components = this.getContentPane().getComponents();
        for (int i = 0; i < components.length; ++i) {
            final Point location = components[i].getLocation();
            location.translate(insets.left, insets.top);
            components[i].setLocation(location);
        }
        this.layoutDone = true;
    }

    /**
     * Opens an ElementFrame for this unit and registers it in project.elementFrames.
     */
    final void showLinkDialog() {
        final ElementFrame linkDialog = new ElementFrame(this);
        linkDialog.setVisible(true);
        this.project.elementFrames.addElement(linkDialog);
    }

	/**
	 * Returns the unit's outputs; PressureFrame returns null.
	 */
	public abstract List getOutputs();

    static {
        // Runs before any constructor, so messages is loaded by the time the constructors read it;
        // both fields load the same bundle and locale.
        UnitFrame.messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
        UnitFrame.dialogMessages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }
}
