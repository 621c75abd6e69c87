package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Save input file" button of {@code EquationProcessor}: writes the input text to a .eq file.
 */
final class SaveInputListener implements ActionListener
{
  private EquationProcessor owner;

  SaveInputListener(EquationProcessor processor) { this.owner = processor; }

  public final void actionPerformed(ActionEvent event) {
    EquationProcessor.saveInputFile();
  }
}
