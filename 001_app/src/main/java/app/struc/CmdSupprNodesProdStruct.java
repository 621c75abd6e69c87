/*
 * Removes chains of directly linked dividers and chains of directly linked mixers from the
 * selected figures, moving their edges onto one kept node of each chain. doIt runs two passes,
 * first dividers and then mixers, each after asking whether to treat only non-pending nodes, all
 * of them, or none. Each pass records same-type links as strings, walks every chain with the
 * helper methods, reconnects edges through the graph model and deletes the other chain members via
 * the selection manager. The fields carry the selection and link lists that doIt shares with the
 * helpers, so doIt must fill them before any helper runs.
 */
package app.struc;

import java.awt.Cursor;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

import editor.util.NumberUtil;

public final class CmdSupprNodesProdStruct extends Cmd
{
 private static ResourceBundle bundle = ResourceBundle.getBundle (NumberUtil.bundleName, NumberUtil.locale);
 /**
  * findValdatec reads selectedNodes, and findSourceChain and findDestChain remove entries from
  * sourceLinks and mixerLinks while doIt drains those same lists.
  */
 private Vector selectedNodes, sourceLinks, mixerLinks, dividers, mixers;
 private Editor editor;
 private ValdatecGraphModel graphModel;

 public CmdSupprNodesProdStruct()
 {
  super(bundle.getString ("supp_node_excess"));
 }

 @Override
 public final void doIt()
 {
  editor = Globals.curEditor();
  graphModel = (ValdatecGraphModel) editor.getGraphModel();
	AppState.frame.setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	selectedNodes = AppState.getSelectedFigs();
  String mess = bundle.getString ("OK");  
  String mess1 = mess + bundle.getString ("mess_340a");
  String mess2 = mess + bundle.getString ("mess_340b");
  String btn = bundle.getString ("Non");
  String title = bundle.getString ("ATTENTION");
  String mess3 = bundle.getString ("mess_341a");
  // 0: only nodes that are not pending, 1: all nodes, 2: skip
  int beforeOrAfter = NumberUtil.chooseOption(AppState.frame, mess1, mess2, btn, title, mess3);
  if(beforeOrAfter!=2)
  {
  dividers = new Vector();
	for (int i=0;i<selectedNodes.size();i++)
	 {
		if(!(selectedNodes.elementAt(i) instanceof FigValdatec)) continue;
		FigValdatec comp = (FigValdatec) selectedNodes.elementAt(i);
		if(!(comp instanceof DividerFig)) continue;	
		// In mode 0 a divider is kept only if it is not pending, and in mode 1 it is always kept;
		// any other returned value keeps none.
		if (!((beforeOrAfter==0 && !comp.pending) || beforeOrAfter==1)) continue;
		dividers.addElement(comp);
 	 }
	System.out.println(" nombre de diviseurs : "+dividers.size());
  sourceLinks = new Vector();
  for (int i=0;i<dividers.size();i++)
  {
   FigValdatec divider = (FigValdatec) dividers.elementAt(i);
    Vector figEdges = divider.getFigEdges();
    for (int j = 0;j<figEdges.size();j++)
    {
     FigEdge edge = (FigEdge) figEdges.elementAt(j);
     FigValdatec source = (FigValdatec) edge.getSourceFigNode();
     FigValdatec dest = (FigValdatec) edge.getDestFigNode();
     String sL = source.getLabel();
     String dL = dest.getLabel();
     String sT = "exchange";
     if(source instanceof DividerFig) sT = "divider";
     else if(source instanceof MixerFig ) sT = "mixer";
     String dT = "exchange";
     if(dest instanceof DividerFig) dT = "divider";
     else if(dest instanceof MixerFig ) dT = "mixer";
     if((sT.equals("divider"))&&(dT.equals("divider")))
      {
       // In mode 0 a link counts only if neither end is pending.
       if ((beforeOrAfter==0 && !source.pending && !dest.pending) || beforeOrAfter==1)
        {
         // The same edge is met again in its other end's edge list, so the string key lets it be
         // stored once; the labels are read back by key with NumberUtil.extractValue.
         String couple = "source="+sL+"\t"+"dest="+dL;
         boolean find = false;
         for (int k = 0;k<sourceLinks.size();k++)
          {
           String str = (String) sourceLinks.elementAt(k);
           if(str.equals(couple))
            {
             find = true;
             break;
            }
          }
         if(!find) sourceLinks.addElement(couple);
         }
      }
    }
   }
  for (int i=0;i<sourceLinks.size();i++)
   {
    String str = (String) sourceLinks.elementAt(i);
    System.out.println(str);
   }
  // Only followers found by nextDest are added here, so each chain's head stays and takes over
  // their edges.
  Vector oTraiter = new Vector();
  // original is a fixed copy of the links, because sourceLinks shrinks while the chain walks still
  // need every link.
  Vector original =new Vector();
  for (int i=0;i<sourceLinks.size();i++)
   {
    Object obj = new Object();
    original.addElement(sourceLinks.elementAt(i));
   }
  // Example: links A->B and B->C. The first pass takes A->B, finds nothing ending at A, so A is
  // the head; it walks to B and then C, connects A's outlet to each port fed by B or C, and marks
  // B and C. The pass on B->C walks back to A and repeats these steps; indexOf keeps B and C
  // listed once.
  while (sourceLinks.size()>0)
   {
    String str = (String) sourceLinks.elementAt(0);
    String premier = NumberUtil.extractValue(str,"source");sourceLinks.removeElementAt(0);
    String dernier = findSourceChain(original,premier);
    FigValdatec sourceToDelete = findValdatec(dernier);
    if (sourceToDelete  instanceof FigValdatec)
    {
     ValdatecNode nodeS = (ValdatecNode) sourceToDelete.getOwner();
     FigValdatec valdatec = sourceToDelete;
     String lastS = dernier;
    String suiv = nextDest(original,lastS);
    int count = 0;
    // reconnect the outgoing edges of each following divider to the first one
    while (!suiv.equals("") && count<original.size())
    {
     // count caps the walk at as many steps as there are links, so a loop of links cannot run
     // forever.
     count++;
     valdatec = findValdatec(suiv);
     // A follower outside the selection ends the walk.
     if (valdatec == null) break;
     ValdatecNode nodeD = (ValdatecNode) valdatec.getOwner();
     Vector figEdges = valdatec.getFigEdges();
     for (int j = 0;j<figEdges.size();j++)
     {
      FigEdge edge = (FigEdge) figEdges.elementAt(j);
      FigValdatec source = (FigValdatec) edge.getSourceFigNode();
      FigValdatec dest = (FigValdatec) edge.getDestFigNode();
      // Edges ending at this divider are its inputs and go with it; only its outgoing edges are
      // copied onto the head's outlet port.
      if(dest!=valdatec)
      {
       Fig fig = edge.getDestPortFig();
       ValdatecPort portDest = (ValdatecPort) fig.getOwner();
       graphModel.connect(nodeS.getPortByName("outlet"), portDest);
      }
     }
    if (oTraiter.indexOf(valdatec)==-1) oTraiter.addElement(valdatec);
    suiv = nextDest(original,suiv);
    }
   }    
  }
 // Deletion waits until every chain is rewired, so the figures keep their labels and edges during
 // the walks.
 if (oTraiter.size()>0)
 {
  editor.getSelectionManager().select(oTraiter);
  SelectionManager sm = editor.getSelectionManager();
  sm.select(oTraiter);
  sm.delete();
 }
 }
 // The same three choices are asked again for the mixer pass.
 beforeOrAfter = NumberUtil.chooseOption(AppState.frame, mess1, mess2, btn, title, bundle.getString ("mess_341b"));
if(beforeOrAfter!=2)
{
 mixers = new Vector();
 for (int i=0;i<selectedNodes.size();i++)
 {
		if(!(selectedNodes.elementAt(i) instanceof FigValdatec)) continue;
		FigValdatec comp = (FigValdatec) selectedNodes.elementAt(i);
		if(!(comp instanceof MixerFig)) continue;
		if (!((beforeOrAfter==0 && !comp.pending) || beforeOrAfter==1)) continue;
		mixers.addElement(comp);
	}
 System.out.println(" nombre de mélangeurs : "+mixers.size());
  mixerLinks = new Vector();
  for (int i=0;i<mixers.size();i++)
  {
   FigValdatec mixer = (FigValdatec) mixers.elementAt(i);
    Vector figEdges = mixer.getFigEdges();
    for (int j = 0;j<figEdges.size();j++)
    {
     FigEdge edge = (FigEdge) figEdges.elementAt(j);
     FigValdatec source = (FigValdatec) edge.getSourceFigNode();
     FigValdatec dest = (FigValdatec) edge.getDestFigNode();
     String sL = source.getLabel();
     String dL = dest.getLabel();
     String sT = "exchange";
     if(source instanceof DividerFig) sT = "divider";
     else if(source instanceof MixerFig ) sT = "mixer";
     String dT = "exchange";
     if(dest instanceof DividerFig) dT = "divider";
     else if(dest instanceof MixerFig ) dT = "mixer";
     if ((sT.equals("mixer"))&&(dT.equals("mixer")))
       {
        if ((beforeOrAfter==0 && !dest.pending && !source.pending) || beforeOrAfter==1)
        {
         String couple = "source="+sL+"\t"+"dest="+dL;
         boolean find = false;
         for (int k = 0;k<mixerLinks.size();k++)
          {
           String str = (String) mixerLinks.elementAt(k);
           if(str.equals(couple))
            {
             find = true;
             break;
            }
          }
         if(!find) mixerLinks.addElement(couple);
         } 
      }
    }
 }
 for (int i=0;i<mixerLinks.size();i++)
{String str = (String) mixerLinks.elementAt(i);
System.out.println(str);}
Vector oTraiter = new Vector();
Vector original =new Vector();
  for (int i=0;i<mixerLinks.size();i++)
   {
    Object obj = new Object();
    original.addElement(mixerLinks.elementAt(i));
   }
  while (mixerLinks.size()>0)
   {
    String str = (String) mixerLinks.elementAt(0);
    // Mixer chains run the other way: forward from this destination to the last mixer, which is
    // kept, then back through the preceding mixers with nextSource.
    String premier = NumberUtil.extractValue(str,"dest");mixerLinks.removeElementAt(0);
    String dernier = findDestChain(original,premier);
    FigValdatec destToDelete = findValdatec(dernier);
    // If the last mixer is not selected, this link is dropped and the next one is taken.
    if (destToDelete == null) continue;
     ValdatecNode nodeD = (ValdatecNode) destToDelete.getOwner();
     FigValdatec valdatec = destToDelete;
     String lastS = dernier;
    String suiv = nextSource(original,lastS);int count = 0;
    // reconnect the incoming edges of each preceding mixer to the last one
    while (!suiv.equals("") && count<original.size())
    {
     count++;
     valdatec = findValdatec(suiv);
     if (valdatec == null) break;
     ValdatecNode nodeS = (ValdatecNode) valdatec.getOwner();
     Vector figEdges = valdatec.getFigEdges();
     for (int j = 0;j<figEdges.size();j++)
     {
      FigEdge edge = (FigEdge) figEdges.elementAt(j);
      FigValdatec source = (FigValdatec) edge.getSourceFigNode();
      FigValdatec dest = (FigValdatec) edge.getDestFigNode();
      // Only edges entering a preceding mixer are moved, each from its source port to the kept
      // mixer's inlet.
      if(source!=valdatec)
      {
       Fig fig = edge.getSourcePortFig();
       ValdatecPort portSource = (ValdatecPort) fig.getOwner();
       graphModel.connect(portSource, nodeD.getPortByName("inlet"));
      }
     }
    if (oTraiter.indexOf(valdatec)==-1) oTraiter.addElement(valdatec);
    suiv = nextSource(original,suiv);
    }
   }    

 if (oTraiter.size()>0)
 {
  editor.getSelectionManager().select(oTraiter);
  SelectionManager sm = editor.getSelectionManager();
  sm.select(oTraiter);
  sm.delete();
 }
}
 AppState.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
 }
 
 // follows the links backwards to the first source of the chain
 private String findSourceChain(Vector v, String s)
 {
  // Each link ending at s replaces s with its source and recurses, and the links passed are
  // removed from sourceLinks so doIt does not start from them again. With A->B and B->C, starting
  // at C gives B, then A, and A is returned.
  for (int i=0;i<v.size();i++)
  {
   String str = (String) v.elementAt(i);
   if (s.equals(NumberUtil.extractValue(str,"dest")))
    {
    s=NumberUtil.extractValue(str,"source");
    sourceLinks.removeElement(str);
    s=findSourceChain(v,s);
    }
  }
  return s;
 }
 // follows the links forwards to the last destination of the chain
 private String findDestChain(Vector v, String s)
 {
  // Mirror of findSourceChain: follows links starting at s forward, removing them from mixerLinks,
  // and returns the last destination reached.
  for (int i=0;i<v.size();i++)
  {
   String str = (String) v.elementAt(i);
   String s1 =  NumberUtil.extractValue(str,"source");
   if (s1.equals(s))
    {
    s=NumberUtil.extractValue(str,"dest");
    mixerLinks.removeElement(str);
    s=findDestChain(v,s);
    }
  }
  return s;
 }
 private static String nextDest(Vector v, String s)
 {
 // Only the first recorded link starting at s is followed; an empty result means none and ends the
 // walk in doIt.
 String next = "";
  for (int i=0;i<v.size();i++)
  {
   String str = (String) v.elementAt(i);
   if (s.equals(NumberUtil.extractValue(str,"source")))
    { 
     next = NumberUtil.extractValue(str,"dest") ;  
     break;
    }
  }
 return next;
 }
 private static String nextSource(Vector v, String s)
 {
 // Same lookup as nextDest in the backward direction.
 String next = "";
  for (int i=0;i<v.size();i++)
  {
   String str = (String) v.elementAt(i);
   if (s.equals(NumberUtil.extractValue(str,"dest"))) 
    { 
     next = NumberUtil.extractValue(str,"source") ; break;
    }
  }
 return next;
 }
 private FigValdatec findValdatec(String s)
 {
   // The search covers only the selected figures; the first label match wins, and null means no
   // selected figure has that label.
   for (int i=0;i<selectedNodes.size();i++)
	 {
		if(!(selectedNodes.elementAt(i) instanceof FigValdatec)) continue;
		FigValdatec valdatec =  (FigValdatec) selectedNodes.elementAt(i);
    if (valdatec.getLabel().equals(s)) return valdatec;
   }
		return null;
 }

 public final void undoIt() { 
     System.out.println("Undo does not make sense for CmdSupprNodesProdStruct");
     return;
 }


}
