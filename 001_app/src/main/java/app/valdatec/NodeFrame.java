package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import editor.util.CanvasPanel;
import editor.util.ChoiceDialog;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * Base window for a node: one main transfo (node) plus a list of connected branches. Each entry in
 * branches is an Object[2]: [0] the TransfoFrame2, [1] its flow factor or flow as text.
 */
public abstract class NodeFrame extends UnitFrame
{	public Vector branches;              // donnees des branches connectes au noeud
    TransfoFrame2 node;                  // transfo associee
    double massFlow;
    double rawFlow;
    double correctedFlow;
    int index;	
    ComponentType componentType;
    int rowCount; // nombre de transfos connectees au noeud
    
    protected java.lang.Object[][] rows;
    protected java.lang.Object[] columnNames;
    protected javax.swing.table.TableModel tableModel;
    // table d'affichage des composants impactes
    protected JScrollPane tableScroll;
    protected javax.swing.table.JTableHeader tableHeader;
    protected javax.swing.JTable table;

/**
 * Mirrors isobaricCheck, which the constructor checks, so this starts true. When true, Calculate
 * first pushes the lowest branch outlet into the node inlet.
 */
boolean autoCompute = true;                            // mode isobare
JRadioButton radioOne = new JRadioButton();
JRadioButton radioTwo = new JRadioButton();

	public NodeFrame()
	{
		super();
		//{{INIT_CONTROLS
		getContentPane().setLayout(null);
		setSize(681,450);
		setVisible(false);
		panel.setLayout(null);
		getContentPane().add(panel);
		panel.setBounds(0,0,681,450);
		typeLabel.setHorizontalAlignment(JLabel.RIGHT);
		typeLabel.setText("type");
		panel.add(typeLabel);
		typeLabel.setBounds(180,0,60,24);
		panel.add(nameField);
		nameField.setBounds(48,0,120,24);
		duplicateButton.setText("Duplicate");
		duplicateButton.setActionCommand("connexions");
		panel.add(duplicateButton);
		duplicateButton.setForeground(new Color(0,128,64));
		duplicateButton.setBounds(432,24,132,24);
		saveButton.setText("Save");
		saveButton.setActionCommand("connexions");
		panel.add(saveButton);
		saveButton.setForeground(Color.black);
		saveButton.setBounds(576,24,96,24);
		mainProcessLabel.setText("main process");
		panel.add(mainProcessLabel);
		mainProcessLabel.setBounds(4,36,144,25);
		panel.add(nodeField);
		nodeField.setEditable(false);
		nodeField.setBounds(12,60,156,24);
		panel.add(fluidField);
		fluidField.setEditable(false);
		fluidField.setBounds(252,0,168,24);
		nodeLabel.setText("node");
		panel.add(nodeLabel);
		nodeLabel.setBounds(0,0,60,24);
		mGlobalLabel.setText("m global");
		panel.add(mGlobalLabel);
		mGlobalLabel.setBounds(228,36,60,24);
		panel.add(mGlobalField);
		mGlobalField.setEditable(false);
		mGlobalField.setBounds(288,36,120,24);
		panel.add(hGlobalLabel);
		hGlobalLabel.setText("h global");
		hGlobalLabel.setBounds(228,72,60,24);
		panel.add(hGlobalField);
		hGlobalField.setEditable(false);
		hGlobalField.setBounds(288,72,120,24);
		tGlobalLabel.setText("T global");
		panel.add(tGlobalLabel);
		tGlobalLabel.setBounds(228,108,60,24);
		panel.add(tGlobalField);
		tGlobalField.setEditable(false);
		tGlobalField.setBounds(288,108,120,24);
		calculateButton.setText("Calculate");
		calculateButton.setActionCommand("connexions");
		panel.add(calculateButton);
		calculateButton.setForeground(Color.black);
		calculateButton.setBounds(528,100,144,36);
		addBranchButton.setText("add a branch");
		addBranchButton.setActionCommand("add a branch");
		panel.add(addBranchButton);
		addBranchButton.setBounds(456,144,200,36);
		suppressBranchButton.setText("suppress a branch");
		suppressBranchButton.setActionCommand("suppress a branch");
		panel.add(suppressBranchButton);
		suppressBranchButton.setBounds(456,192,200,36);
		flowSettingButton.setText("flow setting");
		flowSettingButton.setActionCommand("flow setting");
		panel.add(flowSettingButton);
		flowSettingButton.setBounds(456,240,200,36);
		suppressButton.setText("Suppress");
		suppressButton.setActionCommand("connexions");
		panel.add(suppressButton);
		suppressButton.setForeground(Color.red);
		suppressButton.setBounds(432,48,132,24);
		quitButton.setText("Quit");
		quitButton.setActionCommand("connexions");
		panel.add(quitButton);
		quitButton.setForeground(Color.black);
		quitButton.setBounds(576,48,96,24);
		displayButton.setText("display");
		displayButton.setActionCommand("Calculer");
		panel.add(displayButton);
		displayButton.setForeground(Color.red);
		displayButton.setFont(new Font("Dialog", Font.BOLD, 10));
		displayButton.setBounds(140,36,72,24);
		previousButton.setText("<");
		previousButton.setActionCommand("<");
		panel.add(previousButton);
		previousButton.setBounds(444,0,48,24);
		nextButton.setText(">");
		nextButton.setActionCommand(">");
		panel.add(nextButton);
		nextButton.setBounds(492,0,48,24);
		canvas.setLayout(null);
		panel.add(canvas);
		canvas.setBounds(516,288,150,70);
		isobaricCheck.setText("isobaric");
		isobaricCheck.setActionCommand("isobaric");
		panel.add(isobaricCheck);
		isobaricCheck.setBounds(12,84,144,24);
		typeHint.setText("type");
		typeHint.setToolTipText(" double-click to select another type ");
		panel.add(typeHint);
		typeHint.setForeground(Color.magenta);
		typeHint.setBounds(24,276,240,24);
		//}}
		addWindowListener(new DisposeAdapter(this));
		
		NodeFrameButtonListener buttonactionlistener3 = new NodeFrameButtonListener(this);
		calculateButton.addActionListener(buttonactionlistener3);
		saveButton.addActionListener(buttonactionlistener3);
		duplicateButton.addActionListener(buttonactionlistener3);
		addBranchButton.addActionListener(buttonactionlistener3);
		suppressBranchButton.addActionListener(buttonactionlistener3);
		flowSettingButton.addActionListener(buttonactionlistener3);
		suppressButton.addActionListener(buttonactionlistener3);
		quitButton.addActionListener(buttonactionlistener3);
		displayButton.addActionListener(buttonactionlistener3);
		NodeMouseListener nodemouselistener = new NodeMouseListener(this);
		nodeField.addMouseListener(nodemouselistener);
		nextButton.addActionListener(buttonactionlistener3);
		previousButton.addActionListener(buttonactionlistener3);
		IsobaricItemListener menuactionlistener5 = new IsobaricItemListener(this);
		isobaricCheck.addItemListener(menuactionlistener5);
		typeHint.addMouseListener(nodemouselistener);
		
		// Starts with zero rows so the table model reports an empty table until refreshTable
		// builds the real array.
		rows = new Object[0][5];
		// la table des branches est vide au depart
	
		// i8n
		typeLabel.setText(messages.getString("type"));
		// These localized texts replace the literal labels set in the block above.
		duplicateButton.setText(messages.getString("Dupliquer"));
		saveButton.setText(messages.getString("Sauver"));
		mainProcessLabel.setText(messages.getString("veine_princ"));
		nodeLabel.setText(messages.getString("noeud"));
		calculateButton.setText(messages.getString("Calculer"));
		addBranchButton.setText(messages.getString("ajouter_branche"));
		suppressBranchButton.setText(messages.getString("suppr_branch"));
		flowSettingButton.setText(messages.getString("param_debit"));
		suppressButton.setText(messages.getString("Suppr"));
		quitButton.setText(messages.getString("Fermer"));
		
		isobaricCheck.setSelected(true);
		isobaricCheck.setText(messages.getString("isobare"));
		displayButton.setText(messages.getString("afficher"));

		panel.remove(duplicateButton);
			
		// table des transfos connectees
		initTable();
		panel.add(tableScroll);
		tableScroll.setBounds(0, 144, 450, 132);
		table.setBounds(0, 144, 450, 120);
		tableScroll.setBackground(getBackground());
		
		addMouseListener(nodemouselistener);  // focus
		table.addMouseListener(nodemouselistener);     // focus
		tableHeader.addMouseListener(nodemouselistener); // focus
		
		// The layout above uses absolute pixel bounds; addNotify later shifts every content
		// component by the frame insets.
		classType = "Node";
		
		linksButton.setBounds(420,84,100,36);
		
		labels[0] = "basic node"; // 0		
		panel.remove(typeHint);
		
		// The two stream entries start disabled; index 0 is the flow rate, index 1 is m deltaH.
		streamsB = new ParameterElement[2];
		for (int _i = 0; _i < 2; _i++)
		{
			streamsB[_i] = new ParameterElement(this); // composants du noeud
			streamsB[_i].enabled = false;
		}
		streamsB[0].label = "flow-rate"; // 0
		streamsB[1].label = "m deltaH"; // 1
		// streamsA and streamsB refer to the same array, so a change through one is seen through
		// the other.
		streamsA = streamsB;
			
		devices = new TransfoConfig[1];
		for (int _i = 0; _i <= 0; _i++)
		{
			devices[0] = new TransfoConfig(this); // parametres du noeud (isobare ou pas)
			devices[0].enabled = false;
		}
		devices[0].label = "isobaric"; // 0

		pipes = new StructureComponent[1];		
		for (int _i = 0; _i <= 0; _i++)
		{
			pipes[0] = new StructureComponent(this); // veines du noeud
			pipes[0].enabled = false;
		}
		pipes[0].label = "mainProcess"; // 0
	}

	//{{DECLARE_CONTROLS
	JPanel panel = new JPanel();
	private JLabel typeLabel = new JLabel();
	JTextField nameField = new JTextField();
	JButton duplicateButton = new JButton();
	JButton saveButton = new JButton();
	private JLabel mainProcessLabel = new JLabel();
	JTextField nodeField = new JTextField();
	JTextField fluidField = new JTextField();
	private JLabel nodeLabel = new JLabel();
	private JLabel mGlobalLabel = new JLabel();
	DoubleChamp mGlobalField = new DoubleChamp();
	JLabel hGlobalLabel = new JLabel();
	DoubleChamp hGlobalField = new DoubleChamp();
	private JLabel tGlobalLabel = new JLabel();
	DoubleChamp tGlobalField = new DoubleChamp();
	JButton calculateButton = new JButton();
	JButton addBranchButton = new JButton();
	JButton suppressBranchButton = new JButton();
	JButton flowSettingButton = new JButton();
	JButton suppressButton = new JButton();
	JButton quitButton = new JButton();
	JButton displayButton = new JButton();
	JButton previousButton = new JButton();
	JButton nextButton = new JButton();
	CanvasPanel canvas = new CanvasPanel();
	JCheckBox isobaricCheck = new JCheckBox();
	JLabel typeHint = new JLabel();
	JPanel hintPanel = new JPanel();
	//}}
	
	/** renomme le noeud si aucun autre noeud du projet ne porte deja ce nom
	 */
	@Override
	public void setName(String s)
	{
		NodeFrame node;
		// The rename is applied only when the project finds no node under that name; otherwise the
		// field keeps its old text and a message is shown.
		if ((node = project.findNode(s)) == null)
		{
			name = s;
			nameField.setText(s);
		}
		else
		{
			JOptionPane.showMessageDialog(this,messages.getString("noeud_existe")+s);
		}
	}
	
 /** type de la part <BR>
	* @return identifie le noeud
	*/	
		@Override
		public final String getTypeKey()
		{
			return "node";
		}
	
 /** Noeud d'acces a la transfo principal <BR>
	 *@return noeud connecte
	 */	
	public final app.valdatec.TransfoFrame2 getNode()
	{
		return node;
	}	
		
 /** verifie si le noeud demande est celui connecte au NodeFrame courant <BR>
  * @return true si connecte
  */	
	public final boolean isNode(app.valdatec.TransfoFrame2 t)
	{
		// Identity comparison: an equal-looking but distinct transfo does not match.
		if (t == node)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/** debit massique <BR>
  */
	public final double getMassFlow()
	{
		return massFlow;
	}
	
				
	/** le titre	
   */
		public String getTitleSuffix()
		{
			return "";
		}
	
	void prepare(){}

	
	/** calcul noeud - propagation du minimum si isobare, preparation,
	 *  calcul de la part puis rafraichissement de la table
	 * @overrides UnitFrame calculate (virtual)
	 **/ 
	@Override
	public void Calculate()
	{
			// The minimum must be propagated before prepare and super.Calculate so the computation
			// sees the updated node inlet.
			if (autoCompute == true)
			{
				propagateMinimum();
			}
		
			prepare();
			// surcharges pour prise en compte des cas particuliers
			if (project.demoMode == true)
			{	// cas de ProjetDemo
				// Set before super.Calculate so the flag is already in place when that computation
				// runs.
				recalcDisabled = true;
			}
			super.Calculate();
			// calculs dans UnitFrame
			notifyDependents(true);
			 // transmission du debit aux transfos connectees
			refreshTable();
	}

/* la plus petite valeur des sorties des branches devient la valeur d'entree de la transfo du noeud */
	public void propagateMinimum()
	{
		double inletValue = node.inletStream.pressure;
		double _piBkp = node.inletStream.pressure;
		
		// recherche du minimum
		if (branches.isEmpty())
		{
			return;
		}
		Object[] row = (Object[]) branches.elementAt(0);
		TransfoFrame2 child = (TransfoFrame2) row[0];
		double low = child.outletStream.pressure;
		for (int i = 1; i < branches.size(); i++)
		{
			row = (Object[]) branches.elementAt(i);
			child = (TransfoFrame2) row[0];
			if (child.outletStream.pressure < low)
			{
				low = child.outletStream.pressure;
			}
		}
		
			node.inletStream.setPressure(low);
	}

	/** initialisation de la table d'affichage des transfos connectees a ce noeud
	 **/
	protected void initTable()
	{
		// nom des colonnes, affichees dans l'header de la table
		columnNames = new Object[4];
		columnNames[0] = messages.getString("nom_transfo");
		columnNames[1] = "m abs";
		columnNames[2] = "T (" + NumberUtil.tempUnit + ")";
		columnNames[3] = "H";

		// modele de donnees pour construire un Swing Table
		// classe devant surcharger plusieurs methodes et dont les methodes sont executees par la JTable
		tableModel = new NodeTableModel(this);
		
		// Swing controls
		table = new JTable(tableModel);
		// creation de la JTable avec le modele de donnees defini par NodeTableModel
		tableHeader = table.getTableHeader();
		tableScroll = new JScrollPane(table);
		tableScroll.setPreferredSize(new java.awt.Dimension(400, 200));
	}
	
	/** effacer et remplir la table avec le contenu connu par le NodeFrame
  */
	public void refreshTable()
	{
		// rows is reallocated on every call, with one row per branch. fillRow receives the 1-based
		// position i for branch i-1.
		rowCount = branches.size();
		Object[] row = new Object[2];
		rows = new Object[rowCount][4];
		for (int i = 1; i < rowCount+1; i++)
		{
			row = (Object[]) branches.elementAt(i - 1);
			fillRow(i, row);
		}
		
		table.revalidate();
		repaint();
	}
	
	/** remplissage d'une ligne <BR>
	 * @param i reference du tableau rows[i][*]
	 * @param row information relative a une branche (attention pas toujours aval)
	 */
	protected void fillRow(int i, Object[] row)
	{}

	/** connecter une transfo tout en ajoutant son referenceur
  */
	void attachNode(TransfoFrame2 t)
	{
			t.inletStream.addDependent(this, "node", "true");
			addObserver(t.inletStream);
	}
	
	/** interroger les liens de branches <BR>
	 *@returns true si la transfo est inscrite dans la table des branches
	 */
	public final boolean containsNode(TransfoFrame2 t)
	{
		// Matches by reference on column 0 of each branch row.
		for (int i = 0; i < branches.size(); i++)
		{
			Object[] row = (Object[])branches.elementAt(i); 
			TransfoFrame2 node = (TransfoFrame2)row[0];

			if (node == t)
			{
				return true;
			}
		}
		return false;
	}

	/** deconnecter une transfo tout en retirant son referenceur si pas d'autre branche
  */		
	public void detachNode(TransfoFrame2 t)
	{	
			boolean found = true;
			
			// parcourir la table
			for (int i = 0; i < branches.size(); i++)
			{
				Object[] row = (Object[])branches.elementAt(i); 
				TransfoFrame2 node = (TransfoFrame2)row[0];
				
				// The referencer on t's inlet is kept while another branch shares that same inlet
				// object; it is removed only when t is the last user.
				if ((node != t) && (node.inletStream == t.inletStream))
				{
					found = false;
				}
			}
			if (found == true)
			{
					t.inletStream.removeDependent(this, "node");
					removeObserver(t.inletStream);
			}
	}
				

// chargement des branches du noeud a partir du fichier projet __________________________________
public final void loadRow(String line)
{
	Object[] row = new Object[2];

	// Expected line format: transfo name, a tab, then the flow. A missing token makes nextToken
	// throw NoSuchElementException.
	tokenizer = new StringTokenizer(line, "\t");
	TransfoFrame2 childNode = project.findTransfo(tokenizer.nextToken());
	row[0] = childNode;
		
	attachNode(childNode);  // ajout axe conjoint (transfo <--> noeud parent)
	
	String d = tokenizer.nextToken();			
	double debit = NumberUtil.parseDouble(d, NumberUtil.parseMode);

	// The parsed flow is stored re-formatted with 8 digits, whereas addRow uses 3.
	d = NumberUtil.format(debit,8, NumberUtil.displayMode);
	row[1] = d;

	branches.addElement(row);  // ajout ligne d'affichage a la table de la liste des transfos connectees
} //_________________________________________________________________________________________________

public final void addRow(TransfoFrame2 childNode)
{
	Object[] row = new Object[2];
	row[0] = childNode;
	attachNode(childNode);  // ajout axe conjoint (transfo <--> noeud parent)

	String d = NumberUtil.format(childNode.getFlowRate(),3, NumberUtil.displayMode);
	
	row[1] = d;
	branches.addElement(row);  // ajout ligne d'affichage a la table
}

@Override
public void setVisible(boolean b)
{
	// Each time the window is shown it is moved back to 50,50.
	if (b == true)
	{
		setLocation(50,50);
	}
	super.setVisible(b);
}

		/** appelee par flowSetting, vide par defaut
		 */
		protected void onSelectionChanged()
		{
		}

/** rattachement du NodeFrame a la transfo portant ce nom
 */
final void setNodeByName(String name)
{
			// An empty name is ignored. The field text is updated even when no transfo carries the
			// name, but the link then stays unchanged.
			if (!name.equals(""))
			{
				nodeField.setText(name);
				app.valdatec.TransfoFrame2 t = project.findTransfo(name);
				if (t != null)
				{
					unlink();
					link(t);
				}
			}
}
/** rebranchement sur une autre transfo
	*/
public final void setCurrentNode(TransfoFrame2 t)
{
				// The previous links are dropped before the new ones are made, so that at most one
				// main transfo holds this frame as a dependent.
				unlink();
				link(t);
}


/** retirer une transfo deconnecter de la table
 *
 */
public final void removeNode(app.valdatec.TransfoFrame2 t)
{
			detachNode(t);
			
			for (int i = 0; i < branches.size(); i++)
			{
				Object[] row = (Object[])branches.elementAt(i); 
				TransfoFrame2 node = (TransfoFrame2)row[0];

				// Every row referring to t is removed. i-- makes the loop re-check the element
				// that slid into the removed slot.
				if (node == t)
				{
					branches.removeElementAt(i); 
					i--;
				}
			}
}



	//logique du composant de session specifique a un NodeFrame
	/**	etablir une dependance signet<-->part + lier la part pour la prevenir apres retablissement connexion (linking)
	 */
	void link(app.valdatec.TransfoFrame2 t)
	{
		if (t != null)
		{
			// The outlet is observed only when present; the transfo itself is always registered as
			// a dependent.
			node = t;
			nodeField.setText(t.name);
			if (t.outletStream != null)
			{
				addDependent(t.outletStream, "node", "true");
				t.outletStream.addObserver(this);
			}
			addDependent(t, "node", "true");
			t.addObserver(this);
		}
	}
	
	/**	supprimer une dependance en uilisant l'identifiant de la dependance - cad le type de relation d=logique
	 */
	void unlink()
	{
		if (node != null)
		{
			if (node.outletStream != null)
			{
				removeDependent(node.outletStream, "node");
				node.outletStream.removeObserver(this);
			}
			removeDependent(node, "node");
			node.removeObserver(this);
		}
	}
	
	/** selection d'une transfo par son nom et ajout d'une branche
   */
	private void chooseTransfo()
	{
				String choice = ChoiceDialog.choose(this, messages.getString("Choisir_la_transfo"), project.names);
				if (choice != null)
				{
					Object[] row = new Object[2];    // ligne de la table
					TransfoFrame2 child = project.findTransfo(choice);  // transfo connectee
					row[0] = child;

							// The factor in row[1] depends on the node kind (moist and external
							// mixers are mixers, an external divider is a divider). A mixer
							// watches the child's outlet, while a divider or separator registers on
							// its inlet.
							if (this instanceof MixerNode)
							{				
								addDependent(child.outletStream, "node", "true");
								child.outletStream.addObserver(this);
								addDependent(child, "node", "true");
								child.addObserver(this);
	
								row[1] = "1";    // defaut: 1 cad pas un fact debit d'entree
							}
							if (this instanceof DividerNode)
							{
								child.inletStream.addDependent(this, "node", "true");
								addObserver(child.inletStream);
								// A cancelled input dialog falls back to the factor "1".
								String s = TextInputDialog.ask(this, messages.getString("Entrez_fact_debit"), "");
								if (s != null)
								{
									row[1] = s;
								}
								else
								{
									row[1] = "1";    // defaut: 1 cad pas un fact debit d'entree
								}
							}
							
							if (this instanceof EfficiencySeparatorFrame)
							{
								child.inletStream.addDependent(this, "node", "true");
								addObserver(child.inletStream);

								row[1] = "1";    // defaut: 1 cad pas un fact debit d'entree
							}

					branches.addElement(row);  // ajout ligne a la table
					refreshTable();
				}
	}
	
	private boolean sized = false;
	@Override
	public void addNotify()
	{
			// The size is read before super.addNotify, which creates the native peer. The insets
			// are known only after that call.
			Dimension size = getSize();
			super.addNotify();
			
			// This guard runs the inset adjustment only once. Without it, each further addNotify
			// would grow the window again and shift the components a second time.
			if (sized)
			{
				return;
			}
			
			Insets insets = getInsets();
			
			// The size is enlarged by the decorations so the client area stays at the designed
			// size. Example: 681x450 with insets 8,8,30,8 becomes 697x488.
			setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		  Component components[] = getContentPane().getComponents();
			
			for (int i = 0; i < components.length; i++)
			{
				Point point = components[i].getLocation();
				point.translate(insets.left, insets.top);
				components[i].setLocation(point);
			}
			
			sized = true;
	}
	
	/** connections des branches amont ou modif propagations
	 */
	final void handleDoubleClick(MouseEvent event)
	{
		Object source = event.getSource();
		// The mouse listener calls this on every press; only the second and later clicks act.
		if (event.getClickCount() >= 2)
		{
			if (source == tableHeader)
			{
				chooseTransfo();
			}
			if (source == nodeField)
			{
				String s = ChoiceDialog.choose(this, this.messages.getString("Choisir_la_transfo"), this.project.names);
				if ((s != null) && (!s.equals("")))
				{
					setNodeByName(s);
				}
			}
			if (source == table)
			{
				int index = table.getSelectedRow();
				String name = (String)rows[index][0];
				app.valdatec.TransfoFrame2 f = project.findTransfo(name);
				
				f.setVisible(true);
			}
		}
	}

// cloture sauvegarde puis des noeud ajoute le part pour gerer la propagation a ralonge
public final void save()
{
		saveAndClose();
}
public final void saveAndClose()
{
		name = nameField.getText();
		String s = nodeField.getText();
		title = fluidField.getText();
	
			if (!s.equals(""))
			{
				node = project.findTransfo(s);
				
				unlink();
				link(node);
			}

        // indexOf returns -1 only for a node not yet in the project. An existing node is just
        // refreshed and closed.
        int nodeIndex = project.nodes.indexOf(this); // renvoi -1 seulement si nouveau noeud
				boolean flag = true;
        if (nodeIndex == -1)
        {
					// A new node without a name is not added, and the window stays open so the
					// user can enter one.
					if (!name.equals(""))
					{
						addToProject(this);
					}
					else
					{
						JOptionPane.showMessageDialog(this,messages.getString("noeud_sans_nom"));
						flag = false;
					}
				}
					if (flag == true)
					{
						project.refreshNodes();
						dispose();
					}
}

/* appele par save uniquementet ajoute le noeud au tableau du projet */
	private void addToProject(NodeFrame node)
	{
		// Integer division caps the node count. Example: mode 10 allows 5 nodes, and mode 9 allows
		// 4.
		int limit = (project.mode)/2;
		if (project.nodes.size() < limit)
		{
       	project.nodes.addElement(node);
       	project.refreshNodes();
		}
		else 
		{
				java.lang.StringBuffer error = new StringBuffer("m");
					error.append("ess");
					error.append("_2");
					error.append("40");
				
        // The refusal message ends with the limit that was reached.
        JOptionPane.showMessageDialog(this,messages.getString(error.toString())+limit);
		}
}

/** dupliquer le noeud sous un nouveau nom et l'ajouter au projet
 */
final void duplicate()
{
	String name;
	boolean choice = NumberUtil.confirm(this,
		messages.getString("Dupliquer"),
		messages.getString("Annuler"),
		messages.getString("ATTENTION"),
		messages.getString("Conf_duppl"));

	if (choice)
	{
		String n = " ";
		synchronized (n)
		{
			name = TextInputDialog.ask(this, messages.getString("Entrez_nom"), "");
		}
		
		// Duplication needs a non-empty name that differs from this node's current name.
		if ((name != null) && (!name.equals("")) && (!name.equals(this.name)))
		{
			NodeFrame f = null;
			try
			{
				f = (NodeFrame)this.clone();
			}
			catch(CloneNotSupportedException error)
			{
				System.out.println(error);
			}
			
			f.name = name;
			f.nameField = new JTextField(name);
			project.nodes.addElement(f);
			project.refreshNodes();
		}
	}
}

// l'ajout d'une nouvelle branche aval est selection de l'amont comme les diviseurs et separateurs
final void addBranch()
{
		chooseTransfo();
	}
	
	
/* la suppression d'une branche aval le noeud ne distingue pas les inlet des outlet
	 * supprime la branche selectionnee de la table des branches
	 */
final void suppressBranch()
{
		boolean searchAndDelete = true;
		boolean choice;
		String message = messages.getString("ATTENTION");
		
		int selectedRows = table.getSelectedRowCount();
		// Deletion requires exactly one selected row, because the selected index is also the
		// branches index.
		if (selectedRows != 1)
		{
			JOptionPane.showMessageDialog(this,messages.getString("Select_lign"));
			searchAndDelete = false;
		}
		
		if (searchAndDelete)
		{
			choice = NumberUtil.confirm(this,
				messages.getString("Suppr"),
				messages.getString("Annuler"),
				message,
				messages.getString("Conf_suppr"));
		
			if (choice)
			{
				int index = table.getSelectedRow();
				Object[] row = (Object[])branches.elementAt(index);
				TransfoFrame2 branch = (TransfoFrame2)row[0];
				// The referencer is released before the row disappears, so detachNode still sees
				// the remaining branches.
				detachNode(branch);
				
				branches.removeElementAt(index);
				
				refreshTable();
			}
		}
}
		
final void flowSetting()
{
		boolean searchAndDelete = true;
		
		int selectedRows = table.getSelectedRowCount();
		// Unlike suppressBranch, zero or one selected row is accepted here; only a multiple
		// selection is refused.
		if (selectedRows > 1)
		{
			JOptionPane.showMessageDialog(this,messages.getString("Select_lign"));
			searchAndDelete = false;
		}
		
		if (searchAndDelete)
		{
			onSelectionChanged();
		}
}

	/** suppression du NodeFrame a partir de la table des projets a l'aide de deleteNode
	 */
	final void suppress()
	{
		deleteNode(false);
	}

/**
 * suppression du noeud apres confirmation
 * @param ditherMode true si simulation
 */
public final void deleteNode(boolean ditherMode)
{
		String message = messages.getString("ATTENTION");
		String warning;
		boolean choice;
		
		if (!ditherMode)
		{
			warning = messages.getString("Conf_suppr_node");
		}
		else
		{
			// In simulation mode the node name is appended to the warning.
			warning = new StringBuilder(messages.getString("Conf_suppr_node_simul")).append(this.getName()).toString();
		}
		choice = NumberUtil.confirm(this,
						messages.getString("Suppr"),
						messages.getString("Annuler"),
						message,
						warning);
		
			if (choice)
			{
				// The node is taken out of both the nodes list and the project registry, and
				// marked suppressed, before the list is refreshed.
				project.nodes.removeElement(this);
        project.unregisterNode(this);
				suppressed = true;
				project.refreshNodes();
				dispose();
			}
	}

final void displayNode()
{
		app.valdatec.TransfoFrame2 t = this.node;
		if (t != null)
		{
				t.setVisible(true);
		}
		else 
		{
				JOptionPane.showMessageDialog(this,messages.getString("imp_aff_trsf"));
		}
}	

public void onNameChanged(String name)
{
}

/** fin de la ligne du noeud dans le fichier projet, apres le nombre de branches; relue par
 * onNameChanged ou le constructeur de chargement du noeud. Rien par defaut.
 */
public String describe()
{
	return "";
}

  void onTypeClick(java.awt.event.MouseEvent mouseevent) {}  // clic sur le libelle de type
}
