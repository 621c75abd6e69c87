package editor.util;

/**
 * The small text panel of the node windows (see GraphPanel).
 */
public class CanvasPanel extends GraphPanel {
}
