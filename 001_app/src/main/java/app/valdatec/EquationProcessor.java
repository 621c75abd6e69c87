/*
 * Builds a Swing window with an editable input area for equations and a read-only output area, and
 * provides static routines that read the input text and write results to the output.
 * processEquations takes the "=" lines inside blocks opened by "//Equation" markers and registers
 * them with RedundancyRegistry. It then sorts them into groups, pass by pass, so that each
 * equation's underscore names on the right are defined by earlier groups, and records which output
 * lines hold the redundancy messages. toggleRedundancy maps a click on those lines back to a
 * marker and comments out or restores the equation below it. translateToSolver, translateToEes and
 * translateFromEes rewrite function-call syntax line by line with regular expressions, and all
 * state is static, so the constructor must run before any routine and processEquations before
 * toggleRedundancy.
 */
package app.valdatec;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;

import editor.util.NumberUtil;

public final class EquationProcessor {
	/**
	 * Reassigned by every constructor call; each static routine reads its text, so the most recent
	 * window is the one they work on.
	 */
	public static JTextArea inputArea;
	static JTextArea outputArea;
	/**
	 * Zero-based output line range, inclusive, written by processEquations; toggleRedundancy
	 * reacts only to clicks whose line falls inside it.
	 */
	static int  redundancyStart = 0;
	static int  redundancyEnd = 0;
	static ProjetDemo project;
	protected static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	/**
	 * Lines that still name a calc function after no translateToSolver pattern matched them; shown
	 * in a warning dialog after the call.
	 */
	private static Set unknownFunctions = new HashSet();
	/**
	 * One Set of left-hand names per pass of processEquations; groupEquations holds the matching
	 * list of equation strings at the same index.
	 */
	static List groups = new ArrayList();
	static List groupEquations = new ArrayList();
	static List equations = new ArrayList();
	static List pendingEquations = new ArrayList();
	/**
	 * Stays null until the first processEquations call creates it.
	 */
	static List unresolvedVariables;
	static List unresolvedEquations = new ArrayList();
	static  NamedFig dependencyView = new NamedFig();
	/**
	 * While null, displayDependencyGraph only shows a prompt and returns.
	 */
	static String  selectedVariable = null;
	JFrame frame = new JFrame(bundle.getString("Equation_Processor"));
	/**
	 * translateToSolver compares only against the first two names; with the third selected,
	 * matched calls are left unchanged but still count as matched.
	 */
	static String[] solverNames =  new String[] {"Interactive Thermodynamics","EES","Solver 3"};
	/**
	 * Static and final, so one combo box outlives each window; see the listener cleanup in the
	 * constructor.
	 */
	static final JComboBox solverBox = new JComboBox(solverNames);
	boolean[] flag = new boolean[1];
	
	/**
	 * Creates the frame and reassigns the static text areas and project, so a second window takes
	 * over the areas that all static routines use.
	 */
	public EquationProcessor(ProjetDemo t_) {
		project  = t_;
		frame.setSize(1000, 600);
		inputArea  = new JTextArea();
		inputArea.setEditable(true);
		JScrollPane inputScrollPane = new JScrollPane(inputArea);
		outputArea = new JTextArea();
		outputArea.setEditable(false);
		JScrollPane outputScrollPane = new JScrollPane(outputArea);
		// Input sits on the left, output on the right, with the divider at 450 pixels of the
		// 1000-pixel-wide frame.
		JSplitPane contentPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, inputScrollPane, outputScrollPane);
		contentPane.setDividerLocation(450);
		frame.add(contentPane, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton processButton = new JButton(bundle.getString("Process_Equations"));
		JButton runSelectedButton = new JButton(bundle.getString("Replace_functions"));
		JButton inputFile = new JButton(bundle.getString("Save_Input_File"));
		JButton copySelectionButton = new JButton(bundle.getString("Display_dependency_graph"));
		solverBox.setBorder(BorderFactory.createTitledBorder("Solver"));
		solverBox.setSelectedIndex(0);
		panel.add(processButton);
		panel.add(runSelectedButton);
		panel.add(solverBox);
		panel.add(inputFile);
		panel.add(copySelectionButton);
		frame.add(panel, BorderLayout.SOUTH);
		 Map<String, Map<String, Integer>> success = new HashMap<>();
		processButton.addActionListener(new ButtonListener(this));
		// WHEN_IN_FOCUSED_WINDOW makes Ctrl+R press and R release fire while any component in the
		// frame has focus, not only the button.
		InputMap im = runSelectedButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap am = runSelectedButton.getActionMap();
	    
	    im.put(KeyStroke.getKeyStroke("control R"), "ctrlRPress");
	    am.put("ctrlRPress", new SetFlagTrueAction(this));
	    im.put(KeyStroke.getKeyStroke("released R"), "ctrlRRelease");
	    am.put("ctrlRRelease", new SetFlagFalseAction(this));
		runSelectedButton.addActionListener(new RunSelectedListener(this));
		inputFile.addActionListener(new SaveInputListener(this));
		copySelectionButton.addActionListener(new CopySelectionListener(this));
        // Because the combo box is shared across windows, earlier ComboSelectionListeners are
        // removed first; without this each new window would add one more handler per selection.
        for (ActionListener l : solverBox.getActionListeners())
            if (l instanceof ComboSelectionListener) solverBox.removeActionListener(l);
        solverBox.addActionListener(new ComboSelectionListener(this));
		// Clicks and mouse movement over the output area go to adapters built with this instance.
		outputArea.addMouseListener(new DoubleClickAdapter(this));
		outputArea.addMouseMotionListener(new ToolTipMoveAdapter(this));
		frame.addKeyListener(new CtrlRKeyListener(this));
        // The frame must be focusable for the CtrlRKeyListener to receive key events.
        frame.setFocusable(true);
        frame.setVisible(true);
   }
	
	/**
	 * Appends to the output every identifier in the equation blocks that never starts a left-hand
	 * side. Example: with only "h_2 = h_1 + q_in", all names are {h_2, h_1, q_in}, the left set is
	 * {h_2}, and h_1 and q_in are listed.
	 */
	public static void  listUnassignedVariables() {
		Set allVariables = (new HashSet());
		Set leftSide = (new HashSet());
		String  text = inputArea.getText();
        Pattern pattern = Pattern.compile("\\b[a-zA-Z_][a-zA-Z_0-9]*\\b");
        // Captures the leading identifier of a left side, so "m_dot = x" yields "m_dot".
        Pattern leftHP = Pattern.compile("^\\s*([a-zA-Z_][a-zA-Z_0-9]*)" );
        // Used as an exclusion test through matches2 before a name is added to either set.
        Pattern calcP = Pattern.compile("\\b(calc|ln|abs)[a-zA-Z_][a-zA-Z_0-9]*\\s*\\(.*?\\)\\b");
        Pattern vecP = Pattern.compile("\"[^\"]*\"");
        String[] lines = text.split("\n");
        boolean insideEquationBlock = false;
        for (String line : lines) {
            line = line.trim();
            // The marker line itself is skipped; the continue must stay before the generic "//"
            // check, because the marker also starts with "//" and would otherwise close the block
            // it opens.
            if (line.startsWith("//Equation")) {
                insideEquationBlock = true;
                continue;
            }
            // Any other comment line closes the block, and that line is not scanned.
            if (line.startsWith("//")) {
                insideEquationBlock = false;
            }

            if (insideEquationBlock) {
                int commentIndex = line.indexOf("//");
                if (commentIndex != -1) {
                    line = line.substring(0, commentIndex).trim();
                }
                // quoted strings (fluid names) are not variables
                Matcher vecM = vecP.matcher(line);
                // Quoted strings are removed before scanning, so a fluid name such as "Water" is
                // not taken as a variable.
                line = vecM.replaceAll("");
                if (line.contains("=")) {
                    Matcher textEntireText = pattern.matcher(line);
                    while (textEntireText.find()) {
                        String match = textEntireText.group();
                        // Names of one character, such as T or x, are never collected.
                        if (match.length() > 1 && !matches2(match, calcP)) {
                            allVariables.add(match);
                        }
                    }
                    // Splits at the first "=" only, so "a_1 = b_1 = c_1" gives left side "a_1".
                    String[] parts = line.split("=", 2);
                    if (parts.length == 2) {
                        Matcher textLeftM = leftHP.matcher(parts[0].trim());
                        if (textLeftM.find()) {
                            String left = textLeftM.group(1).trim();
                            if (left.length() > 1 && !matches2(left, calcP)) {
                                leftSide.add(left);
                            }
                        }
                    }
                }
            }
        }
        
        // Working copy: all names minus those with function or product prefixes, minus every
        // left-hand name.
        Set matches2 = new HashSet(allVariables);
        Set<String> matches3 = new HashSet();
		for (Object s : allVariables) {
			// Drops names by prefix, so calc, ln and abs calls and LAMBD, h_products and
			// s_products names never appear in the list.
			if(( ((String)s).startsWith("calc")|| ((String)s).startsWith("ln")|| ((String)s).startsWith("abs") 
					|| ((String)s).startsWith("LAMBD")|| ((String)s).startsWith("h_products")|| ((String)s).startsWith("s_products")))
			matches3.add((String) s);
		}
        matches2.removeAll(matches3);
        matches2.removeAll(leftSide);

		StringBuilder builder = new StringBuilder();
        builder.append("\n\nVariables that do not appear to the left of the '=' sign:\n");
        for (Object match : matches2) {
            builder.append((String) match).append("\n");
        }
        // Appends, so earlier output text stays above the list.
        outputArea.append(builder.toString());

  }
	
	/**
	 * Uses find, so it is true when the pattern occurs anywhere in input, not only when it covers
	 * the whole string.
	 */
	private static boolean matches2(String input, Pattern pattern) {
	    Matcher matcher = pattern.matcher(input);
	    return matcher.find();
	}
	
	/**
	 * Rewrites calc calls in every input line into the syntax of the selected solver and replaces
	 * the output text with the result. Each pattern needs a quoted fluid, ";"-separated named
	 * arguments such as "T = T_1", and single-word values; any other spelling is left as is.
	 */
	public static void  translateToSolver() {
        // Group 1 is the fluid name without quotes; later groups are the argument words in the
        // order they are written.
        Pattern textSruPattern = Pattern.compile("calcH_TP\\(\"([^\"]+)\";\\s*T\\s*=\\s*(\\w+)\\s*;\\s*P\\s*=\\s*(\\w+)\\)");
        Pattern textSPtPattern = Pattern.compile("calcS_PH\\(\"([^\"]+)\";\\s*P\\s*=\\s*(\\w+)\\s*;\\s*H\\s*=\\s*(\\w+)\\)");
        Pattern textVPSIPattern = Pattern.compile("calcV_PH\\(\"([^\"]+)\";\\s*P\\s*=\\s*(\\w+)\\s*;\\s*H\\s*=\\s*(\\w+)\\)");
        Pattern textSTPPattern = Pattern.compile("calcS_TP\\(\"([^\"]+)\";\\s*T\\s*=\\s*(\\w+)\\s*;\\s*P\\s*=\\s*(\\w+)\\)");
        Pattern textTPHIPattern = Pattern.compile("calcT_PH\\(\"([^\"]+)\";\\s*P\\s*=\\s*(\\w+)\\s*;\\s*H\\s*=\\s*(\\w+)\\)");
        Pattern textPTPattern = Pattern.compile("calcTsat\\(\"([^\"]+)\";\\s*P\\s*=\\s*(\\w+)\\s*;\\s*X\\s*=\\s*(\\w+)\\)");
        Pattern textPT_XPattern = Pattern.compile("calcH_TPx\\(\"([^\"]+)\";\\s*T\\s*=\\s*(\\w+)\\s*;\\s*P\\s*=\\s*(\\w+)\\s*;\\s*X\\s*=\\s*(\\w+)\\)");
        Pattern textP_XPattern = Pattern.compile("calcH_Px\\(\"([^\"]+)\";\\s*P\\s*=\\s*(\\w+)\\s*;\\s*X\\s*=\\s*(\\w+)\\)");
        Pattern textPSPattern = Pattern.compile("calcH_PS\\(\"([^\"]+)\";\\s*P\\s*=\\s*(\\w+)\\s*;\\s*S\\s*=\\s*(\\w+)\\)");
        Pattern textPIPattern = Pattern.compile("calcX_PH\\(\"([^\"]+)\";\\s*P\\s*=\\s*(\\w+)\\s*;\\s*H\\s*=\\s*(\\w+)\\)");
        Pattern textPSIPattern = Pattern.compile("calcX_PS\\(\"([^\"]+)\";\\s*P\\s*=\\s*(\\w+)\\s*;\\s*S\\s*=\\s*(\\w+)\\)");
        String text = inputArea.getText();
        String[] lines = text.split("\n");
        // Read once, so the whole text is translated for one solver.
        String selectedSolver = (String) solverBox.getSelectedItem();
        unknownFunctions.clear();
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
        	boolean matched = false;
        	Matcher textSruMatcher = textSruPattern.matcher(line);
            if (textSruMatcher.find()) {
            	// For the first solver, a fluid listed in project.gasNames gets the
            	// temperature-only form and P is dropped; otherwise P comes first. Example:
            	// calcH_TP("Water"; T = T_1; P = P_1) becomes h_PT("Water",P_1,T_1) when Water is
            	// not a gas.
            	if( selectedSolver.equals(solverNames[0])) {
            		// The gas test looks only at the first call found, and replaceAll then applies
            		// that form to every call of this kind in the line.
            		if (project.gasNames.contains(textSruMatcher.group(1)))
            			line = textSruMatcher.replaceAll("h_T(\"$1\",$2)");
            		else line = textSruMatcher.replaceAll("h_PT(\"$1\",$3,$2)");
            	}
            	else if(selectedSolver.equals(solverNames[1])) {
            		// The second solver's form drops the quotes: enthalpy(Water;T = T_1;P = P_1).
            		if (project.gasNames.contains(textSruMatcher.group(1))) 
            			line = textSruMatcher.replaceAll("enthalpy($1;T = $2)");
                	else line = textSruMatcher.replaceAll("enthalpy($1;T = $2;P = $3)");
            	}
            	matched=true;
            }
    	    // Each later pattern runs on the line as already rewritten by the steps above.
    	    Matcher textSPtMatcher = textSPtPattern.matcher(line);
            if (textSPtMatcher.find()) {
                if( selectedSolver.equals(solverNames[0]))
                	line = textSPtMatcher.replaceAll("s_Ph(\"$1\",$2,$3)");
                else if(selectedSolver.equals(solverNames[1])) 
                	line = textSPtMatcher.replaceAll("entropy($1;P = $2;H = $3)");
            	matched=true;
            }
            textSruMatcher = textVPSIPattern.matcher(line);
            if (textSruMatcher.find()) {
            	if( selectedSolver.equals(solverNames[0])) line = textSruMatcher.replaceAll("v_Ph(\"$1\",$2,$3)");
            	else if(selectedSolver.equals(solverNames[1])) line = textSruMatcher.replaceAll("volume($1;P = $2;H = $3)");
            	matched=true;
            }
            textSruMatcher = textSTPPattern.matcher(line);
            if (textSruMatcher.find()) {
            	 if( selectedSolver.equals(solverNames[0])) line = textSruMatcher.replaceAll("s_PT(\"$1\",$3,$2)");
            	 else if(selectedSolver.equals(solverNames[1]))  line = textSruMatcher.replaceAll("entropy($1;T = $2;P = $3)");
                matched = true;
            }
            textSruMatcher = textTPHIPattern.matcher(line);
            if (textSruMatcher.find()) {
            	if( selectedSolver.equals(solverNames[0])) {
            		if (project.gasNames.contains(textSruMatcher.group(1)))
            			line = textSruMatcher.replaceAll("T_h(\"$1\",$3)");
                	else line = textSruMatcher.replaceAll("T_Ph(\"$1\",$2,$3)");
            	}
            	else if(selectedSolver.equals(solverNames[1])) {
            		if (project.gasNames.contains(textSruMatcher.group(1))) 
            			line = textSruMatcher.replaceAll("temperature($1;H = $3)");
                	else line = textSruMatcher.replaceAll("temperature($1;P = $2;H = $3)");
            	}
            	matched = true;
            }
            // The X argument is required for a match but is not carried into either output form.
            textSruMatcher = textPTPattern.matcher(line);
            if (textSruMatcher.find()) {
            	if( selectedSolver.equals(solverNames[0])) 
               		line = textSruMatcher.replaceAll("Tsat_P(\"$1\",$2)");
               	else if(selectedSolver.equals(solverNames[1])) 
               		line = textSruMatcher.replaceAll("T_sat($1;P = $2)");
            	matched = true;
            }
            // The temperature ($2) is dropped; only P and X reach hsat_Px or enthalpy.
            textSruMatcher = textPT_XPattern.matcher(line);
            if (textSruMatcher.find()) {
            	if( selectedSolver.equals(solverNames[0])) 
               		line = textSruMatcher.replaceAll("hsat_Px(\"$1\",$3,$4)");
               	else if(selectedSolver.equals(solverNames[1])) 
               		line = textSruMatcher.replaceAll("enthalpy($1;P = $3;X = $4)");
            	matched = true;
            }
            textSruMatcher = textP_XPattern.matcher(line);
            if (textSruMatcher.find()) {
            	if( selectedSolver.equals(solverNames[0])) 
               		line = textSruMatcher.replaceAll("hsat_Px(\"$1\",$2,$3)");
               	else if(selectedSolver.equals(solverNames[1])) 
               		line = textSruMatcher.replaceAll("enthalpy($1;P = $2;X = $3)");
            	matched = true;
            }
        	// The calcH_TP pattern runs again on the line as it stands after the preceding steps.
        	textSruMatcher = textSruPattern.matcher(line);
            if (textSruMatcher.find()) {
            	if( selectedSolver.equals(solverNames[0])) {
            		if (project.gasNames.contains(textSruMatcher.group(1)))
            			line = textSruMatcher.replaceAll("h_T(\"$1\",$2)");
            		else line = textSruMatcher.replaceAll("h_PT(\"$1\",$3,$2)");
            	}
            	else if(selectedSolver.equals(solverNames[1])) {
            		if (project.gasNames.contains(textSruMatcher.group(1))) 
            			line = textSruMatcher.replaceAll("enthalpy($1;T = $2)");
                	else line = textSruMatcher.replaceAll("enthalpy($1;T = $2;P = $3)");
            	}
            	matched=true;
            }
            textSruMatcher = textPSPattern.matcher(line);
            if (textSruMatcher.find()) {
            	if( selectedSolver.equals(solverNames[0])) 
               		line = textSruMatcher.replaceAll("h_Ps(\"$1\",$2,$3)");
               	else if(selectedSolver.equals(solverNames[1])) 
               		line = textSruMatcher.replaceAll("enthalpy($1;P = $2;S = $3)");
            	matched = true;
            }
            textSruMatcher = textPIPattern.matcher(line);
            if (textSruMatcher.find()) {
               		if( selectedSolver.equals(solverNames[0])) line = textSruMatcher.replaceAll("x_hP(\"$1\",$2,$3)");
               		else if(selectedSolver.equals(solverNames[1])) line = textSruMatcher.replaceAll("quality($1;P = $2;H = $3)");
               		matched = true;
            }
            textSruMatcher = textPSIPattern.matcher(line);
            if (textSruMatcher.find()) {
            	if( selectedSolver.equals(solverNames[0])) line = textSruMatcher.replaceAll("x_sP(\"$1\",$2,$3)");
            	else if(selectedSolver.equals(solverNames[1])) line = textSruMatcher.replaceAll("quality($1;P = $2;S = $3)");
            	matched = true;
            }
            // A line is recorded when it still names a calc function and no pattern matched.
            // The set is emptied at the start of each call.
            if (matched == false) {
          	    Matcher calcTextMatcher = Pattern.compile("calc[a-zA-Z_][a-zA-Z_0-9]*")
          	        .matcher(line);
          	    if (calcTextMatcher.find()) 
          	    	unknownFunctions.add(line);
			}
            builder.append(line).append("\n");
        }
        // The output holds every line, including unconverted ones, before any warning appears.
        outputArea.setText(builder.toString());
        if(!unknownFunctions.isEmpty()) {
        // The dialog text is the bundle message followed by each unconverted line on its own row.
        StringBuilder mesg= new StringBuilder(bundle.getString("functions_cannot_be_overridden"));
           for(String s: (Set<String>)unknownFunctions) mesg.append(s).append("\n");
           JOptionPane.showMessageDialog(null, mesg.toString(), bundle.getString("Unrecognizable_functions"), JOptionPane.WARNING_MESSAGE);
           return;
        }
}	
	
	/**
	 * Despite the parameter name, offset is a line index; returns that line trimmed (which also
	 * drops its newline), or "" after printing the trace when the index is out of range.
	 */
	static String lineText(JTextArea t, int offset) {
		   try {
	           int pos =  t.getLineStartOffset(offset);
	           return t.getText(pos, t.getLineEndOffset(offset)- pos).trim(); 
		   }catch(Exception ex) {ex.printStackTrace();}
		   return "";
	}
	/**
	 * Converts a character offset to a one-based line number; throws BadLocationException for an
	 * offset outside the document.
	 */
	static int lineNumber(JTextArea t, int offset) throws BadLocationException {
		   int pos =  t.getLineStartOffset(t.getLineOfOffset(offset)); 
		   return t.getLineOfOffset(offset)+1; 
	}
	
	/**
	 * Rewrites calls in the first solver's syntax back into calc calls and replaces the output
	 * text. Where the forward step dropped an argument, the literal "P = ..." is written for the
	 * user to fill in.
	 */
	public static void  translateToEes() {
        Pattern p1 = Pattern.compile("h_T\\(\"([^\"]+)\",\\s*(\\w+)\\)");
        // P and T are swapped back: h_PT("W",P_1,T_1) becomes calcH_TP("W"; T = T_1; P = P_1).
        Pattern p2 = Pattern.compile("h_PT\\(\"([^\"]+)\",\\s*(\\w+),\\s*(\\w+)\\)");
        Pattern p3 = Pattern.compile("s_Ph\\(\"([^\"]+)\",\\s*(\\w+),\\s*(\\w+)\\)");
        Pattern p4 = Pattern.compile("v_Ph\\(\"([^\"]+)\",\\s*(\\w+),\\s*(\\w+)\\)");
        Pattern p5 = Pattern.compile("s_PT\\(\"([^\"]+)\",\\s*(\\w+),\\s*(\\w+)\\)");
        Pattern p6 = Pattern.compile("T_h\\(\"([^\"]+)\",\\s*(\\w+)\\)");
        Pattern p7 = Pattern.compile("T_Ph\\(\"([^\"]+)\",\\s*(\\w+),\\s*(\\w+)\\)");
        Pattern p8 = Pattern.compile("Tsat_P\\(\"([^\"]+)\",\\s*(\\w+)\\)");
        // Every hsat_Px call becomes calcH_Px, including those that came from calcH_TPx.
        Pattern p9 = Pattern.compile("hsat_Px\\(\"([^\"]+)\",\\s*(\\w+),\\s*(\\w+)\\)");
        Pattern p10 = Pattern.compile("h_Ps\\(\"([^\"]+)\",\\s*(\\w+),\\s*(\\w+)\\)");
        Pattern p11 = Pattern.compile("x_hP\\(\"([^\"]+)\",\\s*(\\w+),\\s*(\\w+)\\)");
        Pattern p12 = Pattern.compile("x_sP\\(\"([^\"]+)\",\\s*(\\w+),\\s*(\\w+)\\)");
		String text = inputArea.getText();
		String[] lines = text.split("\n");
		StringBuilder builder = new StringBuilder();
	    
        for (String line : lines) {
	    	Matcher m = p1.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcH_TP(\"$1\"; T = $2; P = ...)");
	    	m = p2.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcH_TP(\"$1\"; T = $3; P = $2)");
	    	m = p3.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcS_PH(\"$1\"; P = $2; H = $3)");
	    	m = p4.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcV_PH(\"$1\"; P = $2; H = $3)");
	    	m = p5.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcS_TP(\"$1\"; T = $3; P = $2)");
	    	m = p6.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcT_PH(\"$1\"; H = $2; P = ...)");
	    	m = p7.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcT_PH(\"$1\"; P = $2; H = $3)");
	    	m = p8.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcTsat(\"$1\"; P = $2)");
	    	m = p9.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcH_Px(\"$1\"; P = $2; X = $3)");
	    	m = p10.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcH_PS(\"$1\"; P = $2; S = $3)");
	    	m = p11.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcX_PH(\"$1\"; P = $2; H = $3)");
	    	m = p12.matcher(line);
	        if (m.find()) 
	    		line = m.replaceAll("calcX_PS(\"$1\"; P = $2; S = $3)");
            builder.append(line).append("\n");
        }
        outputArea.setText(builder.toString());
	}
	
	/**
	 * Rewrites calls in the second solver's syntax into calc calls, quoting the fluid name again,
	 * and replaces the output text. Example: enthalpy(Water;T = T_1;P = P_1) becomes
	 * calcH_TP("Water"; T = T_1; P = P_1).
	 */
	public static void  translateFromEes() {
        Pattern textSruPattern = Pattern.compile("enthalpy\\(([^;]+);\\s*T\\s*=\\s*(\\w+);\\s*P\\s*=\\s*(\\w+)\\)");
        // The closing parenthesis right after the temperature word keeps this pattern from
        // matching three-argument calls.
        Pattern textSruPattern2 = Pattern.compile("enthalpy\\(([^;]+);\\s*T\\s*=\\s*(\\w+)\\)");
        Pattern textSPtPattern = Pattern.compile("entropy\\(([^;]+);\\s*P\\s*=\\s*(\\w+);\\s*H\\s*=\\s*(\\w+)\\)");
        Pattern textVPSIPattern = Pattern.compile("volume\\(([^;]+);\\s*P\\s*=\\s*(\\w+);\\s*H\\s*=\\s*(\\w+)\\)");
        Pattern textSTPPattern = Pattern.compile("entropy\\(([^;]+);\\s*T\\s*=\\s*(\\w+);\\s*P\\s*=\\s*(\\w+)\\)");
        Pattern textTPHIPattern = Pattern.compile("temperature\\(([^;]+);\\s*H\\s*=\\s*(\\w+)\\)");
        Pattern textTPHIPattern2 = Pattern.compile("temperature\\(([^;]+);\\s*P\\s*=\\s*(\\w+);\\s*H\\s*=\\s*(\\w+)\\)");
        Pattern textPTPattern = Pattern.compile("T_sat\\(([^;]+);\\s*P\\s*=\\s*(\\w+)\\)");
        Pattern textPT_XPattern = Pattern.compile("enthalpy\\(([^;]+);\\s*P\\s*=\\s*(\\w+);\\s*X\\s*=\\s*(\\w+)\\)");
        // quality with H maps to calcX_PH and quality with S to calcX_PS; enthalpy with S maps to
        // calcH_PS.
        Pattern textP_XPattern = Pattern.compile("quality\\(([^;]+);\\s*P\\s*=\\s*(\\w+);\\s*H\\s*=\\s*(\\w+)\\)");
        Pattern textPSPattern = Pattern.compile("quality\\(([^;]+);\\s*P\\s*=\\s*(\\w+);\\s*S\\s*=\\s*(\\w+)\\)");
        Pattern textPIPattern = Pattern.compile("enthalpy\\(([^;]+);\\s*P\\s*=\\s*(\\w+);\\s*S\\s*=\\s*(\\w+)\\)");
        String text = inputArea.getText();
        String[] lines = text.split("\n");
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            Matcher textSruMatcher = textSruPattern.matcher(line);
            if (textSruMatcher.find()) 
            	line = textSruMatcher.replaceAll("calcH_TP(\"$1\"; T = $2; P = $3)");
            textSruMatcher = textSruPattern2.matcher(line);
            if (textSruMatcher.find())
            	line = textSruMatcher.replaceAll("calcH_TP(\"$1\"; T = $2; P = ...)");
            textSruMatcher = textSPtPattern.matcher(line);
            if (textSruMatcher.find()) 
                line = textSruMatcher.replaceAll("calcS_PH(\"$1\"; P = $2; H = $3)");
            textSruMatcher = textVPSIPattern.matcher(line);
            if (textSruMatcher.find()) 
            	line = textSruMatcher.replaceAll("calcV_PH(\"$1\"; P = $2; H = $3)");
            textSruMatcher = textSTPPattern.matcher(line);
            if (textSruMatcher.find())
            	line = textSruMatcher.replaceAll("calcS_TP(\"$1\"; T = $2; P = $3)");
            textSruMatcher = textTPHIPattern.matcher(line);
            if (textSruMatcher.find())
            	line = textSruMatcher.replaceAll("calcT_PH(\"$1\"; H = $2; P = ...)");
            textSruMatcher = textTPHIPattern2.matcher(line);
            if (textSruMatcher.find())
            	line = textSruMatcher.replaceAll("calcT_PH(\"$1\"; P = $2; H = $3)");
            textSruMatcher = textPTPattern.matcher(line);
            if (textSruMatcher.find()) 
            	line = textSruMatcher.replaceAll("calcTsat(\"$1\"; P = $2)");
            textSruMatcher = textPT_XPattern.matcher(line);
            if (textSruMatcher.find())
            	line = textSruMatcher.replaceAll("calcH_Px(\"$1\"; P = $2; X = $3)");
            textSruMatcher =textP_XPattern.matcher(line);
            if (textSruMatcher.find()) 
            	line = textSruMatcher.replaceAll("calcX_PH(\"$1\"; P = $2; H = $3)");
            textSruMatcher = textPSPattern.matcher(line);
            if (textSruMatcher.find())
            	line = textSruMatcher.replaceAll("calcX_PS(\"$1\"; P = $2; S = $3)");
            textSruMatcher = textPIPattern.matcher(line);
            if (textSruMatcher.find())
            	line = textSruMatcher.replaceAll("calcH_PS(\"$1\"; P = $2; S = $3)");
            builder.append(line).append("\n");
        }
        outputArea.setText(builder.toString());
	}

	/**
	 * Rebuilds all equation lists and groups from the input text, then writes a report of groups,
	 * unresolved items, counts and redundancy messages to the output.
	 */
	static void processEquations() {
		String text = inputArea.getText();
		equations = new ArrayList();
		pendingEquations = new ArrayList();
		unresolvedEquations = new ArrayList();
		unresolvedVariables = new ArrayList();
		groups = new ArrayList();
		groupEquations = new ArrayList();
		boolean insideEquationBlock = false;
		List equationIds = new ArrayList();
		int markerId = -1;
		// StringTokenizer skips empty lines, so blank lines neither count nor close a block.
		StringTokenizer tokenizer = new StringTokenizer(text, "\n");
		while (tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken().trim();
			if (line.startsWith("//Equation")) {
				insideEquationBlock = true;
				// "//Equation: 12" gives 12; a marker with no number or a non-numeric one gives
				// -1, so the position is used instead. At most nine digits keep parseInt within
				// int range.
				String idText = line.substring("//Equation".length()).replace(":", "").trim();
				markerId = idText.matches("\\d{1,9}") ? Integer.parseInt(idText) : -1;
				continue;
			}
			if (line.startsWith("//")) {
				insideEquationBlock = false;
			}
			if (insideEquationBlock) {
				int commentIndex = line.indexOf("//");
				if (commentIndex != -1) {
					line = line.substring(0, commentIndex).trim();
				}
				// Only lines containing "=" become equations; other lines inside a block are
				// ignored.
				if (line.indexOf("=") != -1) {
					equations.add(line);
					// equationIds stays parallel to equations; the fallback is the one-based
					// position, since size() is read after the add.
					equationIds.add(Integer.valueOf(markerId != -1 ? markerId : equations.size()));
				}
			}
		}
		pendingEquations.addAll(equations);
		// Reset comes before this run's register calls, and messages are read only after all of
		// them.
		RedundancyRegistry.reset();
		for (int index = 0; index < equations.size(); index++) {
			String equation = (String) equations.get(index);
			String[] parts = equation.split("=", 2);
			if (parts.length == 2) {
				// The id is the number of the equation's "//Equation: N" marker, or its position
				// from 1 when the marker has no number.
				RedundancyRegistry.register(parts[0].trim(), parts[1].trim(), ((Integer) equationIds.get(index)).intValue());
			}
		}
		Set redundancies = RedundancyRegistry.getMessages();

		// Each pass collects the equations whose right-hand variables are all
		// defined by earlier groups; what remains at the end is unresolved.
		int level = 0;
		while (!pendingEquations.isEmpty()) {
			Set solvedVariables = new HashSet();
			List solvedEquations = new ArrayList();
			Pattern pattern = Pattern.compile("\\b[a-zA-Z_][a-zA-Z_0-9]*\\b");
			// Iterates a copy, and solved equations leave pendingEquations only after the pass, so
			// dependencies are checked only against groups from earlier passes (g < level).
			List candidates = new ArrayList(pendingEquations);
			for (int index = 0; index < candidates.size(); index++) {
				String equation = (String) candidates.get(index);
				String line = equation.trim();
				int commentIndex = line.indexOf("//");
				if (commentIndex != -1) {
					line = line.substring(0, commentIndex).trim();
				}
				String[] parts;
				if (line.indexOf("=") != -1 && (parts = line.split("=", 2)).length == 2) {
					String left = parts[0].trim();
					String right = parts[1].trim();
					Matcher matcher = pattern.matcher(right);
					Set dependencies = new HashSet();
					while (matcher.find()) {
						String name = matcher.group();
						// Only names containing "_" count as dependencies. So "h_1 = 2500" lands
						// in group 1 and "h_2 = h_1 + q" in group 2, because q is ignored.
						if (name.contains("_") && !name.contains("calc") && !name.contains("LAMBD")
								&& !name.contains("_products")) {
							dependencies.add(name);
						}
					}
					Set calcArguments = new HashSet();
					// Adds the value side of each "name = value" argument inside a calc call when
					// it is a single identifier containing "_".
					String calcRegex = "calc[a-zA-Z_][a-zA-Z_0-9]*\\s*\\(([^)]*)\\)";
					Pattern calcPattern = Pattern.compile(calcRegex);
					Matcher calcMatcher = calcPattern.matcher(right);
					while (calcMatcher.find()) {
						String arguments = calcMatcher.group(1).trim();
						StringTokenizer argumentTokenizer = new StringTokenizer(arguments, ";");
						while (argumentTokenizer.hasMoreTokens()) {
							String argument = argumentTokenizer.nextToken().trim();
							StringTokenizer assignmentTokenizer = new StringTokenizer(argument, "=");
							// Exactly two tokens means one "=" with text on both sides; other
							// argument shapes add nothing.
							if (assignmentTokenizer.countTokens() == 2) {
								assignmentTokenizer.nextToken();
								String value = assignmentTokenizer.nextToken().trim();
								if (value.matches("^[a-zA-Z_][a-zA-Z_0-9]*$") && value.contains("_")
										&& !value.contains("calc") && !value.contains("LAMBD")
										&& !value.contains("_products")) {
									calcArguments.add(value);
								}
							}
						}
					}
					dependencies.addAll(calcArguments);
					boolean allKnown = true;
					for (Object dependency : dependencies) {
						boolean found = false;
						for (int g = 0; g < level; g++) {
							if (((Set) groups.get(g)).contains(dependency)) {
								found = true;
								break;
							}
						}
						if (!found) {
							allKnown = false;
							break;
						}
					}
					if (allKnown) {
						// The trimmed left side as written becomes the solved name, whether or not
						// it is a bare identifier.
						solvedVariables.add(left);
						solvedEquations.add(equation);
					}
				}
			}
			// A pass that solves nothing ends the loop and moves every remaining equation to
			// unresolved; every other pass removes at least one equation, so the loop always ends.
			if (solvedVariables.isEmpty()) {
				unresolvedEquations.addAll(pendingEquations);
				break;
			}
			groups.add(solvedVariables);
			groupEquations.add(solvedEquations);
			// removeAll drops every equal string, so duplicate equation texts leave
			// pendingEquations together.
			pendingEquations.removeAll(solvedEquations);
			level++;
		}

		Set knownVariables = new HashSet();
		for (Object group : groups) {
			knownVariables.addAll((Set) group);
		}
		Set missingVariables = new HashSet();
		Pattern pattern = Pattern.compile("\\b[a-zA-Z_][a-zA-Z_0-9]*\\b");
		// Scans whole unresolved equations, so their left-hand names are listed too when no group
		// defines them.
		for (Object equation : unresolvedEquations) {
			Matcher matcher = pattern.matcher((String) equation);
			while (matcher.find()) {
				String name = matcher.group();
				if (name.contains("_") && !name.contains("calc") && !name.contains("LAMBD")
						&& !name.contains("_products") && !knownVariables.contains(name)) {
					missingVariables.add(name);
				}
			}
		}
		// Order comes from HashSet iteration and may differ between runs.
		unresolvedVariables.addAll(missingVariables);

		// lineCount tracks the output line numbers so that clicks can be mapped
		// back to the redundancy block
		StringBuilder builder = new StringBuilder();
		int lineCount = 0;
		int variableCount = 0;
		builder.append("\n\nExtracted Groups:\n");
		for (int g = 0; g < groups.size(); g++) {
			int size = ((Set) groups.get(g)).size();
			variableCount += size;
			if (size == 1) {
				builder.append("Group ").append(g + 1).append(" (").append(size).append(" Variable) : ")
						.append(groups.get(g)).append("\n");
			} else {
				builder.append("Group ").append(g + 1).append(" (").append(size).append(" Variables) : ")
						.append(groups.get(g)).append("\n");
			}
			// Each group adds its variable line, its equations header, one line per equation and a
			// blank line.
			lineCount++;
			if (size == 1) {
				builder.append("Group ").append(g + 1).append(" (Equation): \n");
			} else {
				builder.append("Group ").append(g + 1).append(" (Equations): \n");
			}
			lineCount++;
			for (int index = 0; index < ((List) groupEquations.get(g)).size(); index++) {
				builder.append((String) ((List) groupEquations.get(g)).get(index)).append("\n");
				lineCount++;
			}
			builder.append("\n");
			lineCount++;
		}
		builder.append("\nUnresolved Equations: " + unresolvedEquations.size() + " \n");
		lineCount++;
		for (int index = 0; index < unresolvedEquations.size(); index++) {
			builder.append((String) unresolvedEquations.get(index)).append("\n");
			lineCount++;
		}
		builder.append("\nUnresolved Variables: " + unresolvedVariables.size() + " \n");
		lineCount++;
		for (int index = 0; index < unresolvedVariables.size(); index++) {
			builder.append((String) unresolvedVariables.get(index)).append("\n");
			lineCount++;
		}
		// Sums the group sizes, so a name defined in two different groups counts twice.
		int totalVariables = variableCount + unresolvedVariables.size();
		lineCount++;
		builder.append("\nNumber of equations: " + equations.size());
		builder.append("\nNumber of variables: " + totalVariables);
		builder.append("\n\nRedundancies:\n");
		lineCount += 7;
		redundancyStart = lineCount;
		for (Object redundancy : redundancies) {
			builder.append((String) redundancy).append("\n");
			// Each message is counted as three output lines.
			lineCount += 3;
		}
		redundancyEnd = lineCount + 1;
		outputArea.setText(builder.toString());
	}

	/**
	 * The input text from the project: every unit's getOutputs(), a "// name" line per unit, a
	 * comment as it is, and each equation after its own "//Equation: N" marker, N counting the
	 * equations from 1 in the order processEquations numbers them.
	 */
	static void refreshEquations() {
		StringBuilder builder = new StringBuilder();
		java.util.Vector units = project.allUnits();
		int number = 0;
		for (int i = 0; i < units.size(); i++) {
			UnitFrame unit = (UnitFrame) units.elementAt(i);
			List outputs = unit.getOutputs();
			// Units without outputs get neither a header nor markers.
			if (outputs == null || outputs.isEmpty())
				continue;
			// This header starts with "//", so it also ends the previous unit's equation block in
			// processEquations.
			builder.append("// ").append(unit.getName()).append(" (").append(unit.classType).append(")\n");
			for (int j = 0; j < outputs.size(); j++) {
				String line = outputs.get(j).toString();
				// Comment lines get no marker and do not advance the number. Example: outputs ["//
				// note", "h_1 = 2"] give "// note", "//Equation: 1", "h_1 = 2".
				if (!line.trim().startsWith("//"))
					builder.append("//Equation: ").append(++number).append("\n");
				builder.append(line).append("\n");
			}
		}
		inputArea.setText(builder.toString());
	}

	/**
	 * Suggests the project file name up to its first "." plus ".eq" (for example "plant.prj"
	 * becomes "plant.eq"), in the eq folder under NumberUtil.rootPath, and writes the input text
	 * there.
	 */
	static void saveInputFile() {
		String fileName = project.fileName;
		String directory = NumberUtil.rootPath + File.separator + "eq" + File.separator;
		StringTokenizer tokenizer = new StringTokenizer(project.fileName, ".");
		// If the name has no token (empty or only dots), project.fileName is offered as is.
		if (tokenizer.hasMoreTokens()) {
			fileName = tokenizer.nextToken().trim() + ".eq";
		}
		JFileChooser chooser = new JFileChooser(new File(directory));
		chooser.setSelectedFile(new File(fileName));
		if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();
			// Confirmation is asked only for an existing file; answering No ends the call without
			// writing.
			if (!selectedFile.exists() || JOptionPane.showConfirmDialog(null,
					bundle.getString("mess8ExtClassManager"), bundle.getString("ATTENTION"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				BufferedWriter writer = null;
				try {
					// FileWriter uses the platform default charset. Write failures are
					// printed and shown to the user.
					writer = new BufferedWriter(new FileWriter(selectedFile));
					writer.write(inputArea.getText());
				} catch (IOException ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, ex.getMessage(), bundle.getString("ATTENTION"),
							JOptionPane.ERROR_MESSAGE);
				} finally {
					// Closing in finally releases the file even when the write fails.
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Opens dependency views for selectedVariable when some group after the first contains it.
	 * Example: groups [{h_1},{h_2},{Q_1}] give {h_2, Q_1}, so selecting h_1 shows the
	 * no-dependencies message.
	 */
	static void displayDependencyGraph(List groupList, List equationList) {
		if (selectedVariable == null) {
			JOptionPane.showMessageDialog(null, "Select a variable with direct dependencies in the left text area.");
			return;
		}
		// groupList must be non-empty. The groups after the first (the variables that have direct
		// dependencies) are merged into a copy, so the groups themselves stay as they are.
		Set variables = new HashSet((Set) groupList.get(groupList.size() - 1));
		for (int index = 2; index < groupList.size(); index++) {
			variables.addAll((Collection) groupList.get(groupList.size() - index));
		}
		if (variables.contains(selectedVariable)) {
			// Two views are built for the same variable, first with true and then with false;
			// dependencyView keeps the second.
			dependencyView = new NamedFig(groupList, equationList, selectedVariable, true);
			dependencyView.showTree(selectedVariable);
			dependencyView = new NamedFig(groupList, equationList, selectedVariable, false);
			dependencyView.showTree(selectedVariable);
			return;
		}
		String message = selectedVariable + bundle.getString("no_direct_dependencies");
		JOptionPane.showMessageDialog(new JFrame(), message);
	}

	/**
	 * Maps a click in the output's redundancy range to an equation id, comments out or restores
	 * the input line that follows that id's marker, selects the marker line, and toggles the
	 * clicked output line to match.
	 */
	static void toggleRedundancy(MouseEvent event) {
		int offset = outputArea.viewToModel(event.getPoint());
		int line = -1;
		try {
			// lineNumber is one-based, so one is subtracted to compare with the zero-based range;
			// on failure line stays -1 and the click falls outside the range.
			line = lineNumber(outputArea, offset) - 1;
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
		if (line >= redundancyStart && line <= redundancyEnd) {
			String selectedLine = lineText(outputArea, line);
			// The id is everything after the first "equation: ", trimmed; "... equation: 7" gives
			// "7" and the marker "//Equation: 7".
			String[] parts = selectedLine.split("equation: ", 2);
			if (parts.length == 2) {
				parts[0].trim();
				String equationId = parts[1].trim();
				NumberUtil.log(equationId);
				String marker = "//Equation: " + equationId;
				String[] inputLines = inputArea.getText().split("\n");
				int start = -1;
				int end = -1;
				// comment out or restore the equation that follows the marker line
				for (int index = 0; index < inputLines.length; index++) {
					// Stops at the first input line that contains the marker text.
					if (inputLines[index].indexOf(marker) == -1) {
						continue;
					}
					try {
						start = inputArea.getLineStartOffset(index);
					} catch (BadLocationException ex) {
						ex.printStackTrace();
					}
					end = start + inputLines[index].length();
					// Reads the next line from the text area itself, trimmed, so any indentation
					// is lost when it is written back.
					String nextLine = lineText(inputArea, index + 1);
					String toggled;
					// Removes exactly the first two characters: "//h_1 = 2" becomes "h_1 = 2", and
					// the reverse adds "//".
					if (nextLine.startsWith("//")) {
						toggled = nextLine.substring(2, nextLine.length());
					} else {
						toggled = "//" + nextLine;
					}
					inputLines[index + 1] = toggled;
					break;
				}
				// The whole input text is replaced; split drops trailing empty strings, so
				// trailing newlines are not kept.
				inputArea.setText(String.join("\n", inputLines));
				try {
					// If no marker was found, start stays -1 and the exception from modelToView is
					// caught and printed.
					Rectangle rect = inputArea.modelToView(start);
					if (rect != null) {
						Rectangle visible = inputArea.getVisibleRect();
						int margin = (visible.height - rect.height) / 2;
						inputArea.scrollRectToVisible(new Rectangle(visible.x, rect.y - margin, visible.width,
								visible.height));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The selection covers the marker line, not the toggled equation below it.
				if (start != -1 && end != -1) {
					inputArea.setCaretPosition(start);
					inputArea.moveCaretPosition(end);
					inputArea.setSelectionStart(start);
					inputArea.setSelectionEnd(end);
				}
				String toggledLine;
				// Mirrors the toggle in the output: a leading "//" is removed and the line
				// trimmed, otherwise "// " is added.
				if (selectedLine.trim().startsWith("//")) {
					toggledLine = selectedLine.trim();
					if (toggledLine.startsWith("//")) {
						toggledLine = toggledLine.substring(2).trim();
					}
				} else {
					toggledLine = "// " + selectedLine.trim();
				}
				try {
					int lineStart = outputArea.getLineStartOffset(line);
					int lineEnd = outputArea.getLineEndOffset(line);
					// Replaces only the clicked line in the document, so the rest of the report
					// and the redundancy range stay as they are.
					outputArea.getDocument().remove(lineStart, lineEnd - lineStart);
					outputArea.getDocument().insertString(lineStart, toggledLine + "\n", null);
				} catch (BadLocationException ex) {
					ex.printStackTrace();
				}
			}
		} else {
			// Clicks outside the range only show a hint.
			JOptionPane.showMessageDialog(null, bundle.getString("Click_Redundancies_block"));
		}
	}
}
