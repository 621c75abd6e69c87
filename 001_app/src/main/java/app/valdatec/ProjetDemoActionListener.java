/*
 * Dispatches every action event from the ProjetDemo window's buttons and menu items by comparing
 * the event source against the owner's fields, then calls an owner method or opens a window. Many
 * windows are created on first use, stored back in owner fields and only reshown afterwards, while
 * others are built anew on every selection. The tests form three separate if-else chains,
 * beginning at balanceButton, chartManagerItem and exitMenuItem, so each event is checked against
 * all three; a source triggers one action as long as these fields hold distinct objects.
 */
package app.valdatec;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import app.diag.Schema;

final class                         ProjetDemoActionListener
                                                      implements java.awt.event.ActionListener
 {
 private                              ProjetDemo owner;
 ProjetDemoActionListener (ProjetDemo parent)
 {
          super ();
          owner=parent;
 }
  public void                         actionPerformed (ActionEvent event)
   { Object object = event.getSource();
      if (object == owner.balanceButton)
       owner.computeTotals(); 
    else if (object == owner.runButton)
       owner.calcValdatec();
    else if (object == owner.menuItemA)
       owner.handleMenuItemA();
    else if (object == owner.saveItem)
       owner.saveProject();
    else if (object == owner.menuItemG)
       owner.handleMenuItemG();
    else if (object == owner.exportResultsItem)
       owner.exportResults();
    else if (object == owner.exportEquationsItem)
       owner.showEquations();
    else if (object == owner.exportSvgItem)
    {
     // The analysis frame is built once from DiagramContext.project and reused, so later
     // selections show that same frame.
     if (owner.analysis==null)
      owner.analysis=new app.diag.FlowsheetGenFrame (app.diag.DiagramContext.project);      
      owner.analysis.setVisible(true);
    }
     else if (object == owner.exportCycleItem)
      owner.warnNotAccessible();
     else if (object == owner.exportPinchItem)
      owner.warnNotAvailable();
     else if (object==owner.menuItemP)
     owner.warnNotAvailableDialog();
     else if (object==owner.menuItemZ)
      owner.newProject();
     else if (object==owner.menuItemC)
      owner.disposePipes();
	if (object == owner.chartManagerItem)
        owner.openProcesses();
         else
    if (object == owner.editMenuItem)
       {owner.currentProcess=new ProjectListFrame (owner,owner.directoryPath,true);
        owner.currentProcess.setVisible(true);
       }
      else
    if (object == owner.exampleLibraryItem)
       owner.openExamples();
     else
    if (object == owner.menuItemY)
       owner.openQuickReference();
      else
    if (object == owner.aboutItem)
       owner.showAbout();
      else
    if (object == owner.licenseItem)
          {owner.dataStore=new editor.util.LicenseFrame (owner.license.holder,owner.license.serial,owner.license.edition);
           owner.dataStore.setVisible (true);       
          }
	else
    if (object == owner.diagramEditorItem)
	{
	    // The first selection constructs the Schema; later ones show DiagramContext.schemaFrame
	    // instead, which must be set by then.
	    if (owner.diagSchema==null)
	       {owner.diagSchema=new Schema(owner);
	       }
	    else
	       {app.diag.DiagramContext.schemaFrame.setVisible(true);}
	}
    else 
    if (object==owner.exportMenuItem)
	    owner.showAccessDeniedA();
    else
    if (object==owner.diagnosisToolsItem)
	    owner.showAccessDeniedB();
    else 
    if (object==owner.menuItemS)
    		owner.showAccessDeniedC();
    if (object==owner.exitMenuItem)
	    {owner.helper=new editor.util.GlobalPropertiesFrame();
	     // A new GlobalPropertiesFrame replaces helper on each selection.
	     owner.helper.setVisible(true);
	    }
    else
    if (object==owner.menuItemT)
			owner.showAccessDeniedD();
	else
	if (object==owner.helpMenuItem)
		{owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                 // The wait cursor covers the first construction of the dialog, which is built
                 // once with the byte argument 0 and reused afterwards.
                 if (owner.secondary==null)
                    owner.secondary=new ProjectDialog (owner, (byte) 0); 
                 owner.secondary.setVisible(true);
                 owner.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
		}
	    else
	  if (object==owner.menuItemU)
	      { owner.choosePilot ();} 
	    
	else
	if (object==owner.externalViewerItem)
		{  if (owner.abPanel==null)
		   owner.abPanel=new ExtClassViewer (owner);
		   if (owner.abPanel!=null)  owner.abPanel.setVisible(true);
		}
	else
	if (object==owner.externalManagerItem)
		{  owner.warnMenuNonAccess();
		}	    
	else
	if (object==owner.menuItemM)
		{  owner.handleMenuItemM();
		}
	else
	if (object==owner.menuItemX) 
		{if (owner.acPanel==null)
		 owner.acPanel=new ReferenceManualsFrame (owner);
		 if (owner.acPanel!=null) owner.acPanel.setVisible(true);
		}
	else 
	if (object==owner.menuItemBb)	
		{owner.openStatusPanel();
		}
	else
	if (object==owner.importExperimentalItem)
		{if (owner.listener==null)
		 owner.listener=new ImportExportFrame (owner);
		 // Like the other lazily built frames, the import window is kept in the owner and reused.
		 owner.listener.setVisible (true);
		}
	else if (object==owner.automaticSimulationsItem)
	{
	 if (owner.ajPanel==null)
	  {owner.ajPanel=new AutoSimulFrame (owner); }
	 owner.ajPanel.setVisible(true);
	}
	else
	if (object==owner.menuItemBe)	
		{if (owner.model==null)
		 {owner.model=new ModelFrame (owner);
		 }
		 owner.model.setVisible (true);
	    	}
    else  
    if (object==owner.menuItemBg) 
		    {
		    // The structure schema is built on first selection; afterwards the frame held in
		    // app.struc.AppState is shown again.
		    if (owner.schema==null)
		 	{owner.schema=new app.struc.Schema(owner);
		 	}
		 else
		 app.struc.AppState.frame.show();
		    }
 
    }
 }//end class
