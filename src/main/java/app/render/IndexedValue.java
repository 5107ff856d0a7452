/*
 * Mutable pair of a payload and its integer index, without behavior.
 */
package app.render;

class IndexedValue {
	public Payload value;

	public int index;

}
