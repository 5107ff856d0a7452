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
	
	ThreeIntRecord(int i, int j, int k) {
		setType(513);
		// Length 6 counts the three values, not the two header shorts.
		setLength(6);
		first = i;
		second = j;
		third = k;
	}
	
	@Override
	void write(RecordSink queryWritable) {
    	// Type and length go first, then the values in constructor order.
    	queryWritable.writeShort(getType());
    	queryWritable.writeShort(getLength());
    	queryWritable.writeShort(first);
    	queryWritable.writeShort(second);
    	queryWritable.writeShort(third);
	}
}
