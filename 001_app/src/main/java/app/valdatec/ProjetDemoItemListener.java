package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*=ProjetDemo Item event listener
          */
final class                         ProjetDemoItemListener
                                                      implements ItemListener
{
 private                             ProjetDemo owner;
 ProjetDemoItemListener (ProjetDemo parent)
 {
          super ();
          owner=parent;
 }
   public void                         itemStateChanged(ItemEvent event) 
   { 
      Object object = event.getSource();
      // Unchecking clears flagV together with every ca flag. Checking sets only flagV and leaves
      // the ca flags cleared.
      if (object==owner.calcDirectBox)
      {
       if (!owner.calcDirectBox.isSelected()) 
       {owner.flagV=false;
         // clears the flag of every stream, process unit and node
         for(int i=0,n=owner.points.size();i<n;i++)
          ((Stream)owner.points.elementAt(i)).ca=false;
        //end for i             
         for(int i=0,n=owner.processes.size();i<n;i++)
          ((TransfoFrame2)owner.processes.elementAt(i)).ca=false;
        //end for i
         for(int i=0,n=owner.nodes.size();i<n;i++)
          ((NodeFrame)owner.nodes.elementAt(i)).ca=false;
        //end for i
       } //end for calcDirectBox unselected event
      else
      {owner.flagV=true;}
      }
      else if (object == owner.autoFlowCheck)
      {
       // active always mirrors the check box state.
       if (!owner.autoFlowCheck.isSelected()) 
       {owner.active=false;
       } //end for autoFlowCheck unselected event
      else
      {owner.active=true;
      }
      }
     else
      if (object==owner.unitCombo)
      {
       // A change of unit selection is handed to the owner.
       owner.updateUnit();
      }
  }
 //-----------------------------
}
