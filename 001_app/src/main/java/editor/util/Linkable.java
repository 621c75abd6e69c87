package editor.util;

/**
 * A TypeListener seen as a unit linked to a point.
 */
public interface Linkable extends TypeListener {
}
