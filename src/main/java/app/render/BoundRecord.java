package app.render;

/**
 * Render options of type 16 copied from other options.
 */
public class BoundRecord extends RenderOptions {
	
	/**
	 * Creates a copy of the given options.
	 * 
	 * @param options
	 *            the options to copy
	 */
	BoundRecord(RenderOptions options) {
		// Type 16 is set before the copy.
		this.type = 16;
		copyFrom(options);
	}
}
