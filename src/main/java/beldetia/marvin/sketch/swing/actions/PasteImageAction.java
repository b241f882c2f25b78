/*
 * Swing action that, when fired, hands image pasting to the sketch panel returned by getPanel.
 */
package beldetia.marvin.sketch.swing.actions;

import beldetia.marvin.sketch.swing.SketchPanel;

import java.awt.event.ActionEvent;

public class PasteImageAction extends AbstractSketchAction {
  public PasteImageAction(SketchPanel sketchPanel) {
    super(sketchPanel);
  }

  public PasteImageAction() {
    super();
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    // The event's details are ignored; the panel does all the work.
    getPanel().doPasteImage();
  }
}
