package editor.util;

/**
 * A unit that depends on others: it receives their ValueChangeEvents, unless it is suppressed,
 * and when it is not validated only if the sender forces it. A TypeListener is also a source.
 */
public interface TypeListener extends ValueSource {

	boolean isSuppressed();

	boolean isValidated();

	void typeModified(ValueChangeEvent event);
}
