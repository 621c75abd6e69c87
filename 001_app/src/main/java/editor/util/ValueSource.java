package editor.util;

/**
 * An object that emits ValueChangeEvents to the TypeListeners that depend on it.
 */
public interface ValueSource {
}
