package editor.util;

import java.util.EventObject;

   /** Event emitted by a ValueSource, carrying a value name and a flag.
    */
  public class ValueChangeEvent extends EventObject 
   {
   		/** Flag given by the source */
   		private boolean activation;
   		/** Name of the value concerned */
   		private String valueName;
   		/** Creation of a value change event object. 
   		 * @param source object which emitted the event
   		 * @param name name of the value concerned
   		 * @param flag boolean given by the source
   		 */
   		public ValueChangeEvent(ValueSource source, String name, boolean flag) {
        	// EventObject rejects a null source with IllegalArgumentException.
        	super(source);
        	activation = flag;
        	valueName = name;
      	}
      	
      	/**
      	 * Returns the flag exactly as the source passed it at construction.
      	 */
      	public final boolean getFlag() {
      		return activation;
      	}
   }
