package app.valdatec;

/**
 * Executes the method {@link Refreshable#refresh Refreshable.refresh ()}
 * of one instance of a {@link Refreshable} object.
 */

public final class ActionThread extends Thread {

	/**
	 * Stays null for a phantom thread.
	 */
	private Refreshable target;

	/**
	 * Constructor used to create a "phantom" thread (thread without target).
	 */
	public ActionThread () {
		
		/* let target be null */
	}

	/** 
	 * Constructor.
	 * Associates a refreshable item with this thread.
	 */
	public ActionThread (Refreshable target) {
		
		this.target = target;
	}

 	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public final void run() {
		
		// A phantom thread has no target, so run() returns at once without refreshing anything.
		if (target != null) {
			
			target.refresh();
		}
	}
}
