package editor.util;

/**
 * A TypeListener seen as the dependent of another unit.
 */
public interface Dependent extends TypeListener {
}
