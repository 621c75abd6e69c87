/*
 * Opens the catalog entry picked in the search results list. The selected list index is mapped
 * through the parallel results list to a SearchResult, and its catalog row becomes the owner's
 * selectedRow before openSelectedEntry runs and the results dialog is disposed.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;

/** Sur Ouvrir */

final class OpenResultListener implements ActionListener {
  private ProjectDialog demo;
  private final JList resultList;
  private final List results;
  private final JDialog resultDialog;

  OpenResultListener(ProjectDialog parent,JList list,List results, JDialog dialog){
	demo = parent;
	this.resultList = list;
    this.results = results;
    this.resultDialog = dialog;
  }

  public final void actionPerformed(ActionEvent ae){
    final int row = resultList.getSelectedIndex();
    // With no selection the index is -1, and the results dialog stays open.
    if (row<0){
      return;
    }
    final SearchResult searchResult =
      (SearchResult)results.get(row);
    demo.selectedRow = searchResult.index;
    demo.openSelectedEntry();
    resultDialog.dispose();
  }
}
