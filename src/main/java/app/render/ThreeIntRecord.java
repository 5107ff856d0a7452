package app.render;

/**
 * Record of type 513 with three values.
 * <P>
 * This is an internal class used to generate records. It can not be used
 * by a client.
 * </P>
 */
class ThreeIntRecord extends Base {
	
	private int first;
	private int second;
	private int third;
	
	ThreeIntRecord(int first, int second, int third) {
		setType(513);
		// Length 6 counts the three values, not the two header shorts.
		setLength(6);
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	@Override
	void write(RecordSink sink) {
    	// Type and length go first, then the values in constructor order.
    	sink.writeShort(getType());
    	sink.writeShort(getLength());
    	sink.writeShort(first);
    	sink.writeShort(second);
    	sink.writeShort(third);
	}
}
