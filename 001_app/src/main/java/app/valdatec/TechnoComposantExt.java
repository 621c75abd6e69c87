package app.valdatec;

import cyveVia.External;

import java.util.Vector;

import javax.swing.JPanel;

public class TechnoComposantExt extends TechnoComponent
{
	/**
	 * o must be a Vector of [TechnoDesignExterne, JPanel, External] in that order. The design also
	 * becomes extPt, and the panel gets fixed 1200x1500 bounds.
	 */
	public void setTechnoFrame(Object o){
		Vector v = (Vector)o;
		tde = (TechnoDesignExterne)v.elementAt(0);
		extPt = tde;
		panExt = (JPanel)v.elementAt(1);
		add(panExt);
		panExt.setBounds(0,0,1200,1500);
		externalInstance = (External)v.elementAt(2);
		repaint();
	}
	
	public void makeDesign() {
	}
	public void readCompParameters(String Leseparametere){

	}
	public String saveCompParameters(){
		return "";
	}
	public String getCompType(){
		return "default techno screen";
	}
	public String getCompName(){
		// With no design attached, the name is empty.
		if(tde!=null) return tde.getName();
		else return "";
	}

	public void readCaract(String Leseparametere) {
		readCompParameters(Leseparametere);
	}
	public String saveCaract(){
		return saveCompParameters();
	}
	public String getType() {
		return getCompType();
	}
}
