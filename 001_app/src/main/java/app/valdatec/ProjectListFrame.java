/*
 * Lists the project files of one directory in a read-only table and lets the user reopen a project
 * in the owning ProjetDemo, reload the list in file-name or date order, or delete the selected
 * file. loadProjects scans the directory through ProjectFileFilter, reads the tab-separated header
 * lines of each file and rebuilds tableData, which ProjectListTableModel serves, together with
 * fileNames, which maps each table row back to its file. Button clicks arrive through
 * ProjectListActionListener and mouse presses through ProjectListMouseListener. The no-argument
 * constructor builds the widgets and must run before the other constructors set the directory and
 * load it.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import editor.util.NumberUtil;

public final class ProjectListFrame                   extends JFrame {

                                                    /* Project Directory List Frame
                                                       opened from ProjetDemo Frame */
                                                    /* draws a list of projects
                                                       contained in the directory
                                                       given to the constructor */
                                                    /* a double click on a row asks to open that project in the owner ProjetDemo
                                                       the sort by date button orders the projects by modification date
                                                       the sort by file name button orders the projects by file name
                                                       the suppress button deletes the file of the selected row
                                                       */
 
 private static                     ResourceBundle labels =  ResourceBundle.getBundle (NumberUtil.bundleName,NumberUtil.locale);
 private static                     ResourceBundle dialogLabels =  ResourceBundle.getBundle (NumberUtil.bundleName,NumberUtil.locale);
 /**
  * Frame that opens a chosen project; only the constructors with arguments set it, so the bare
  * constructor leaves it null.
  */
 private                            ProjetDemo owner;  
 /**
  * One Object[5] row per listed project, refilled by each loadProjects call before being copied
  * into tableData.
  */
 private                            Vector projects;
 private                            String directory;
 private                            String language;
 /**
  * When false, deletion is refused and a project opened from here has its save item disabled.
  */
 private                            boolean writable;
 /**
  * Order of the last load; deleteSelected saves it before its own reload overwrites it.
  */
 private                            boolean sortedByName;
 /**
  * With this set, a file is listed only if the second tab-separated token of its third line equals
  * language.
  */
 private                            boolean filterByLanguage;  
 private                            int rowCount;   
 private                            DateFormat dateFormat=DateFormat.getDateTimeInstance (DateFormat.SHORT, DateFormat.SHORT);
 /**
  * Inside loadProjects this first holds the accepted names in load order; at the end it is rebuilt
  * from the listed rows, so fileNames[row] is the file behind that table row.
  */
 private                            String [] fileNames;
 private                            String [] projectNames;
 private                            String [] languages;
 private                            ProjectFileFilter fileFilter;   
                                    /* table structure attributes : */    
 protected                          Object[][] tableData;        
 protected                          Object[]   columnNames;
 private                            ProjectListTableModel tableModel;
 private                            JScrollPane scrollPane;
 private                            JTableHeader header;
 private                            JTable table;
 
 /**
  * Set by addNotify so the inset adjustment is applied once only.
  */
 private                            boolean packed=false;
 private                            JLabel titleLabel=new JLabel();
 /**
  * Package-visible so ProjectListActionListener can recognise the button by identity.
  */
 JButton                            quitButton=new JButton();
 JButton                            sortByDateButton=new JButton();
 JButton                            sortByNameButton=new JButton();
 private                            JLabel directoryLabel=new JLabel();
 JButton                            suppressButton=new JButton();
                                    //-----------------------------
  public                              ProjectListFrame()
 {
    tableData= new Object [0][5];

    // With no layout manager every component keeps the bounds given below; addNotify later shifts
    // them by the frame insets.
    getContentPane().setLayout(null);
    setSize(780,550);
    setVisible(false);
    titleLabel.setText ("projects");
    getContentPane().add(titleLabel);
    titleLabel.setBounds (0,0,336,24);
    quitButton.setText("Quit");
    // ProjectListActionListener compares event sources, not command strings, so these commands do
    // not select the action.
    quitButton.setActionCommand("connexions");
    getContentPane().add(quitButton);
    quitButton.setForeground(Color.black);
    quitButton.setBounds(696,0,96,24);
    sortByDateButton.setText("sort by date");
    sortByDateButton.setActionCommand("sort by date");
    getContentPane().add(sortByDateButton);
    sortByDateButton.setBounds(396,0,168,24);
    sortByNameButton.setText("sort by file name");
    sortByNameButton.setActionCommand("sort by date");
    getContentPane().add (sortByNameButton);
    sortByNameButton.setBounds (228,0,168,24);
    directoryLabel.setHorizontalTextPosition (SwingConstants.CENTER);
    directoryLabel.setHorizontalAlignment (SwingConstants.CENTER);
    directoryLabel.setText("directory");
     getContentPane().add(directoryLabel);
    directoryLabel.setBounds (0,36,708,24);
    suppressButton.setText ("Suppress");
    suppressButton.setActionCommand("connexions");
    getContentPane().add(suppressButton);
    suppressButton.setForeground(Color.red);
    suppressButton.setBounds(564,0,132,24);
    
    this.addWindowListener(new ProjectListWindowListener(this));
    ProjectListActionListener lSymAction = new ProjectListActionListener(this);
    quitButton.addActionListener (lSymAction);
    ProjectListMouseListener aSymMouse = new ProjectListMouseListener(this);
    sortByDateButton.addActionListener (lSymAction);
    sortByNameButton.addActionListener (lSymAction);
    suppressButton.addActionListener (lSymAction);

    projects = new Vector();
                                       /* table structure attributes loading : */    
    columnNames= new Object[5];     
    columnNames[0]=labels.getString ("Projet");    
    columnNames[1]=labels.getString ("Fichier");  
    columnNames[2]=labels.getString("Date");    
    columnNames[3]=labels.getString ("langue");  
    columnNames[4]=labels.getString ("Descriptif");   
  
    // The model must be made after tableData and columnNames exist, because JTable asks it for the
    // column count and names while building its columns.
    tableModel=new ProjectListTableModel(this);
    table=new JTable (tableModel);
    header=table.getTableHeader ();
    // These calls rely on the five columns created from columnNames; fewer names would make
    // getColumn throw.
    table.getColumnModel ().getColumn(0).setWidth (40);
    table.getColumnModel ().getColumn(1).setWidth (50); 
    table.getColumnModel ().getColumn(2).setWidth (35); 
    table.getColumnModel ().getColumn(3).setWidth (15); 
    table.getColumnModel ().getColumn(4).setWidth (120);
    scrollPane=new JScrollPane(table); 
    getContentPane().add (scrollPane);
    scrollPane.setBackground (this.getBackground ());
    scrollPane.setBounds (0,60,800,500);
    table.setBounds (0,60,800,490); 
    
    // The same listener watches frame, table and header, but handleMouseClick acts only when the
    // press comes from the table.
    addMouseListener (aSymMouse);
    table.addMouseListener (aSymMouse);
    header.addMouseListener (aSymMouse);

                                      /* translations :  */
    quitButton.setText (labels.getString ("Fermer"));  
    setTitle(labels.getString ("LibProj")); 
    titleLabel.setText(labels.getString ("Projets"));
    sortByDateButton.setText (labels.getString ("trie_date")); 
    sortByNameButton.setText (labels.getString ("trie_nom_fich"));
    suppressButton.setText(labels.getString ("Suppr"));
    // Built last; loadProjects uses it, and the other constructors call loadProjects only after
    // this constructor has returned.
    fileFilter=new ProjectFileFilter(this);        
 }  //end  public ProjectListFrame()
 
 /**
  * Lists dir in file-name order with no language filter; the directory label says whether write
  * marked it writable.
  */
 public                              ProjectListFrame(      ProjetDemo prnt,
                                                            String  dir, 
                                                            boolean write )
 {  this();      
    owner=prnt;
    directory=dir;
    writable=write;   
    sortedByName=true; 
    language="";
    filterByLanguage=false;
    loadProjects (true); 
    if  (writable) {directoryLabel.setText(labels.getString ("cont_rep_ecriv")+directory);}
    else { directoryLabel.setText(labels.getString ("cont_rep_non_ecriv")+directory);}
 } 
 
 /**
  * Lists only projects whose language field equals lang, in file-name order, and treats the
  * directory as writable.
  */
 public                              ProjectListFrame(      Projet prnt,
                                                            String  dir, 
                                                            boolean write,
                                                            String lang)
 {  this();
    owner=prnt;
    directory=dir;
    writable=true;        
    sortedByName=true;
    language=lang;
    filterByLanguage=true;
    loadProjects (true);
    directoryLabel.setText (labels.getString ("cont_rep_ecriv")+directory);
 } 
 
 /**
  * Rebuilds the list from disk each time: names true sorts file names through NumberUtil.sort,
  * false orders them by modification time through NumberUtil.sortRows.
  */
 private  void                       loadProjects (boolean names) 
 {
  projects=new Vector();
  sortedByName=names;
  File rep=new File (directory);
  File projectFile;
  String line;
  try 
  {
   // A missing directory jumps to the catch at the end, which shows a message and leaves tableData
   // and fileNames as they were.
   if (!rep.isDirectory ()) throw new IllegalArgumentException ("no such directory "+directory);
    else
    {
      if (!names ) 
      {
       String  [] uf;
       uf=rep.list(fileFilter);
       Vector utmp=new Vector ();
       for (int k=0;k<uf.length;k++)
       {
        projectFile=new File (directory,uf[k]);
        // Each pair holds the scan index and the modification time as number objects, so the
        // sorted rows still tell which name each came from.
        Object [] tmp2=new Object [2];
        tmp2[0]=NumberUtil.toObject((double)k);
        tmp2[1]=NumberUtil.toObject(projectFile.lastModified());
        utmp.addElement (tmp2);
       }
       double [][] tmpb;
       tmpb=NumberUtil.sortRows (utmp,2,1,0,false,false);
       fileNames=new String [uf.length];
       // Column 0 of each sorted row is the original index: if tmpb comes back as {{1,t1},{0,t0}},
       // fileNames becomes {uf[1], uf[0]}.
       for (int k=0;k<uf.length;k++) {fileNames[k]=uf[(int) tmpb[k][0]];}
      }
    else
    {
     fileNames=rep.list(fileFilter);
     fileNames=NumberUtil.sort (fileNames);
    }
    
    projectNames=new String [fileNames.length];
    languages=new String [fileNames.length];  
    for (int k=0;k<fileNames.length;k++) 
      { int i;
       projectFile=new File (directory,fileNames[k]);
       Object [] tmp1=new Object [5];
       tmp1[1]=(Object) fileNames[k];
       tmp1[2]=(Object)dateFormat.format (new Date(projectFile.lastModified ())).toString();
       try 
       {  FileReader fr=new FileReader(projectFile);
          BufferedReader in=new BufferedReader(fr);
          try {
               // the two first lines are skipped; the next three hold the language fields,
               // the project name and the description
               for (i=1;i<3;i++) { line=in.readLine();}; 
               line=in.readLine();
               // StringTokenizer treats a run of tabs as one separator, so an empty field shifts
               // the following tokens left.
               StringTokenizer params=new StringTokenizer(line,"\t");
               tmp1[3]="";
               // The first token fills the language column, and the second, kept in languages, is
               // what the language filter compares.
               if (params.hasMoreTokens ())
               {tmp1[3]=NumberUtil.cleanToken(params.nextToken());
               }
               if (params.hasMoreTokens ())
               languages[k]=NumberUtil.cleanToken(params.nextToken());
               else languages[k]="";
               line=in.readLine();
                params=new StringTokenizer(line,"\t");    
                // The first token of the fourth line is skipped and the second is the project
                // name; a line with fewer tokens throws NoSuchElementException and drops the file.
                params.nextToken();
               projectNames[k]=params.nextToken();
               tmp1[0]=projectNames[k];                 
               line=in.readLine();      
               params=new StringTokenizer(line,"\t");
               if (params.hasMoreTokens ()) 
               {
                // Only the first token of the fifth line is kept as description, so text after a
                // tab is not shown.
                tmp1[4]=params.nextToken();
               }
                else tmp1[4]=""; 
               }
          catch (NoSuchElementException ex) 
          {
            // Missing tokens end up here, and a header that ends early reaches the next catch
            // because StringTokenizer rejects the null line; both null tmp1 so the file is left
            // out of the list.
            tmp1 = null;
            System.out.println("NoSuchElementException"  + ex);           
          }      
          catch (NullPointerException ex) 
          { tmp1 = null;
            System.out.println("NullPointerException"   + ex);           
          }   
          finally {
          // Closing happens whether or not the header parsed; a failing close is caught by the
          // IOException handler below.
          in.close();
          fr.close ();                                                       
          }
       }   
       catch (IOException ex) {ex.printStackTrace();}    
       // An unreadable file keeps a tmp1 with only file name and date, so it is listed unless the
       // language filter is on, as languages[k] then stays null and never equals language.
       if ((tmp1!= null)&&((!filterByLanguage)||(language.equals (languages[k])))) {projects.addElement (tmp1);}
       }   //end of scanning directory files
       rowCount=projects.size ();   
       Object [] tmp=new Object[5];
       tableData=new Object [rowCount][5];
       // fileNames is rebuilt in row order so a selected row maps to its file: with three files
       // scanned and the second skipped, rowCount is 2 and fileNames holds the first and third.
       fileNames=new String [rowCount];
    for (int s=1;s<(rowCount+1);s++)    
      {
       tmp=(Object []) projects.elementAt (s-1);
       tableData [s-1][0]=tmp[0];
       tableData [s-1][1]=tmp[1];
       fileNames [s-1]=(String)tmp[1];
       tableData [s-1][2]=tmp[2];
       tableData [s-1][3]=tmp[3];
       tableData [s-1][4]=tmp[4];        
      }
      // No model event is fired, so revalidate and repaint are what make the table query the new
      // tableData.
      table.revalidate()     ;
      this.repaint ()       ;
    }  //end  else directory exists
   }  //end try
   catch (IllegalArgumentException ex)
   { 
     JOptionPane.showMessageDialog (this,"Directory "+directory+" is missing");  
   }     
 }   //end load projects()
     
 @Override
 public final void                   setVisible ( boolean b )
 {
  if (b)
  {
   setLocation (50, 50);
  }
  super.setVisible(b);
 }
 @Override
 public final void                   addNotify ()
 {
  // Record the size of the window prior to calling parents addNotify.
  Dimension d = getSize();
  super.addNotify();
  if (packed)
   return;
  // Adjust size of frame according to the insets
  Insets insets = getInsets();
  // Grows the frame by its borders so the content keeps its set size, e.g. insets 8, 8, 31, 8 turn
  // 780 by 550 into 796 by 589.
  setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
  // Adjust location of components according to the insets
  Component components[] = getContentPane().getComponents();
  for (int i = 0; i < components.length; i++)
  {
   Point p = components[i].getLocation();
   p.translate(insets.left, insets.top);
   components [i].setLocation(p);
  }
  packed=true;
 } 
 final  void                         handleMouseClick(MouseEvent me)
 {  
     // Every press on frame, table or header arrives here; getClickCount counts quick successive
     // presses, so a double click acts on its second press.
     Object felm=me.getSource();   
     int nclick=me.getClickCount();     
     if ((nclick >= 2) && (felm==table))
      {   File projectFile;
          int nligne=table.getSelectedRow();
          // The table has no row sorter, so the selected view row indexes fileNames directly.
          projectFile=new File (directory,fileNames[nligne]);
        String question=labels.getString ("Descr_proj")+": \n";
        String prtit="";
        boolean answer=false;
        try 
        	{  FileReader fr=new FileReader(projectFile);
               BufferedReader in=new BufferedReader(fr);    		            
                try {
                     // Same header layout as loadProjects: three lines skipped, the second token
                     // of line four is the project title and the first token of line five the
                     // description.
                     for (int i=1;i<4;i++) { in.readLine();}; 
                     String line=in.readLine();  
                     StringTokenizer params=new StringTokenizer(line,"\t");
                     prtit=params.nextToken();
                     prtit=params.nextToken(); 
                     line=in.readLine();      
                     params=new StringTokenizer(line,"\t");
                     // A fifth line with no tokens empties the question, dropping its heading too.
                     if (params.hasMoreTokens ()) 
                     {
                      question=question+params.nextToken();
                     } 
                     else question=""; 
                    }
                catch (NoSuchElementException | NullPointerException ex) 
                	{
                      // an incomplete header keeps what was read so far
                	}      
                finally {
                in.close();
                fr.close ();                                                       
                }
        	}   
        	catch (IOException ex) 
        	{ 
        	  // an unreadable file is still offered for opening
        	}  
        if (!writable) {question=question+"\n\n"+labels.getString ("fich_non_sauvable");}
        answer=NumberUtil.confirm (this, dialogLabels.getString ("Ouvrir"),dialogLabels.getString ("Annuler"),dialogLabels.getString ("ATTENTION") ,
                labels.getString ("Conf_ouvr_proj")+prtit+"\n\n"+question);                                                        
        if (answer)
        {
           owner.setVisible (true);
           // The owner is shown before the project is opened into it; for a read-only directory
           // its save item is then disabled.
           owner.openProject (false,projectFile);
           if (!writable) {owner.saveItem.setEnabled(false);}
        }
        }  //end load mouse click
        setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
 }// End 	handleMouseClick( me )
 //-------------------------------------------------
 
final void                          sortByDate()
{ 
 // Both sorts reread the directory, so files added or removed since the last load show up.
 loadProjects (false);
}//End     sortByDate     
     
final void                          sortByName()
{ 
 loadProjects (true);
}//End     sortByName 
final void                          deleteSelected()
{ 
 // Exactly one selected row is required; none or several only brings up a message.
 if (table.getSelectedRowCount ()!=1) 
 {
     JOptionPane.showMessageDialog (this,dialogLabels.getString ("Select_lign"));
 } 
 else
 {
  if (writable)
  {
   boolean OK=NumberUtil.confirm (this,dialogLabels.getString ("Suppr"),dialogLabels.getString ("Annuler"),dialogLabels.getString ("ATTENTION"),dialogLabels.getString ("Conf_suppr"));
   if (OK)    
   {
    int nligne=table.getSelectedRow();
    // loadProjects(true) below overwrites sortedByName, so the previous order is saved first.
    boolean wasSortedByName=sortedByName;
    File projectFile=new File(directory,fileNames[nligne]);
    projectFile.delete() ;
    loadProjects(true);
    // A list that was in date order is loaded a second time in that order, so the directory is
    // scanned twice.
    if (!wasSortedByName)
    {loadProjects(false); }
   }
  }
  else 
  {
   JOptionPane.showMessageDialog (this,labels.getString ("suppr_imp"));
  }
 }
}//End deleteSelected  
} //end class
