/*
 * Extends the demo frame with an optional OptimizationFrame held in optimizer. The optimizer is
 * created lazily by warnNotAvailableDialog, or when optimization data is read from a project file.
 * Most overrides delegate to it when present and otherwise do nothing or fall back to the
 * superclass. clearProject and resetExtras dispose its windows, and resetExtras also drops the
 * reference. skipOptimData and writeOptimData read and write the optimizer's section of the
 * project file.
 */
package app.valdatec;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JOptionPane;

import rg.valdatec.blockeditor.OptimizationFrame;
import editor.util.NumberUtil;

public class ThermoptimFrame
	extends DemoBase
{	public	OptimizationFrame		optimizer	= null;

	@Override
	public	final	void	warnOptimNotAccessible ()
	{ }

	/**
	 * Synchronized like the superclass call; the optimizer windows are closed only after the base
	 * project state is cleared.
	 */
	@Override
	public	final synchronized void	clearProject ()
	{
		super.clearProject ();
		if	(optimizer != null)
			optimizer.disposeWindows ();
	}

	@Override
	public	final void	skipOptimData
			(BufferedReader	in,
			 int			mode,
			 String		fileSourceName)
	{
		setTitle ("THERMOPTIM Java.    "
			+ messages.getString ("Copyright_R._Gicquel_1999")
			+ "    " + messages.getString ("charge_optim"));
		// Loading always builds a new OptimizationFrame; the old one is cleared first, and then it
		// is replaced.
		if	(optimizer != null)
			optimizer.clearAll ();
		optimizer = new OptimizationFrame (this);
		optimizer.readData (in, mode, fileSourceName);
	}

	/** The optimizer's section of the project file, read back by skipOptimData. */
	@Override
	final void	writeOptimData
			(PrintWriter	out)
	{
		if	(optimizer != null)	{
			// The OPTIMIZATION marker comes before the data; without an optimizer nothing is
			// written, so the file has no such section.
			out.println (OPTIMIZATION);
			optimizer.writeData (out);
		}
	}

	@Override
	public	final void	exportProject ()
	{
		if	(optimizer != null)
			optimizer.exportFluids ();
		else
			super.exportProject ();
	}

	/**
	 * componentName holds the kind at index 0 and the identifier at index 1. Unknown kinds and
	 * identifiers that match no frame are ignored. For the T0 kind, the identifier is parsed and
	 * shifted by NumberUtil.KELVIN into t0Exergy.
	 */
	@Override
	public	void	displayComponent (Vector	componentName)
	{
		UnitFrame	frame;
		// The vector must hold at least two String elements, because elementAt fails on a shorter
		// vector and the casts fail on other types.
		String	kind = (String) componentName.elementAt (0);
		String	identifier = (String) componentName.elementAt (1);

		if	(kind.equals ("process"))	{
			if	((frame = findTransfo (identifier)) != null)
				frame.setVisible (true);
		}
		else if	(kind.equals ("point"))	{
			if	((frame = findPipe (identifier)) != null)
				frame.setVisible (true);
		}
		else if	(kind.equals ("node"))	{
			if	((frame = findNode (identifier)) != null)
				frame.setVisible (true);
		}
		else if	(kind.equals ("hX"))	{
			if	((frame = findHeatExchanger (identifier)) != null)
				frame.setVisible (true);
		}
		else if	(kind.equals ("pinchScreen"))	{
			if	(optimizer != null)
				optimizer.setVisible (true);
		}
		else if	(kind.equals ("T0_exer\u00b0C"))
			NumberUtil.referenceTemperature = NumberUtil.parseDouble (identifier)
				+ NumberUtil.KELVIN;
	}

	@Override
	public	final	void	refreshOptimizer ()
	{
		super.refreshOptimizer ();
		if	(optimizer != null)
			optimizer.clearAll ();
	}

	@Override
	final	void	resetExtras ()
	{
		if	(optimizer != null)
			optimizer.disposeWindows ();
		// Clearing the reference makes later calls treat the optimizer as absent and build a fresh
		// one.
		optimizer = null;
	}

	@Override
	public	final void	warnNotAvailableDialog ()
	{
		setCursor	(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		// The optimizer is created here if needed and kept even when it turns out to be inactive.
		if	(optimizer == null)
			optimizer = new OptimizationFrame (this);
		// calcDone is set only on the active path; otherwise only a message dialog is shown.
		if	(optimizer.isActive ())	{
			calcDone = true;
			optimizer.show ();
		}
		else
			JOptionPane.showMessageDialog
				(this,
					 messages.getString ("menuNonAccess"));
		setCursor	(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
	}

	@Override
	public	final void	applyDefaults ()
	{
		if	(optimizer != null)	{
			// Copies this frame's three default values into the optimizer's matching fields.
			optimizer.efficiencyField.setValue
				(efficiencyField.getValue (), 5);
			optimizer.usefulEnergyField.setValue
				(usefulEnergyField.getValue (), 2);
			optimizer.purchasedEnergyField.setValue
				(purchasedEnergyField.getValue (), 2);
		}
	}
}
