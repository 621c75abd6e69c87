/*
 * Lets a double click in the search results list open the entry. When the click count is exactly 2
 * and a row is selected, it calls the shared OpenResultListener's actionPerformed with a null
 * event, reusing the Open button's path.
 */
package app.valdatec;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/** Sur double clic */

final class ResultDoubleClickListener
  extends MouseAdapter
{
  private ProjectDialog demo;
  private final JList resultList;
  private final ActionListener openListener;

  ResultDoubleClickListener(ProjectDialog parent,JList list, OpenResultListener openResultListener)
  {
	demo = parent;
    this.resultList = list;
    this.openListener = openResultListener;
  }

  @Override
  public final void mouseClicked(MouseEvent me){
    if ((me.getClickCount() == 2)
        &&
        (resultList.getSelectedIndex()>=0)){
      openListener.actionPerformed(null);
    }
  }
}
