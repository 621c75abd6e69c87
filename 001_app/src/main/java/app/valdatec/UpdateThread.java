package app.valdatec;

import rg.valdatec.blockeditor.OptimizationFrame;

/**
 * Runs {@link OptimizationFrame#iterate()} of its target in a separate thread.
 */

public final class UpdateThread extends Thread {

	/**
	 * Stays null for a phantom thread.
	 */
	private OptimizationFrame target;

	/**
	 * Constructor used to create a "phantom" thread (thread without target).
	 */
	public UpdateThread () {
		
		/* let target be null */
	}

	/** 
	 * Constructor.
	 * Associates a target with this thread.
	 */
	public UpdateThread (OptimizationFrame target) {
		
		this.target = target;
	}

 	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public final void run() {
		
		// A phantom thread has no target, so run() returns at once without iterating anything.
		if (target != null) {
			
			target.iterate();
		}
	}
}
