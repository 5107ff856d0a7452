/*
 * Answers value queries with the primary mapper and scaler, and sends index, cell and range
 * mapping to the secondary mapper.
 */
package app.render;

class DelegatingMapper implements TimeFilter {
	private Scaler primaryScaler;
	private Mapper primaryMapper;
	private Mapper secondaryMapper;

	DelegatingMapper(Scaler primaryScaler, Mapper primary, Scaler secondaryScaler, Mapper secondary) {
		this.primaryScaler = primaryScaler;
		this.primaryMapper = primary;
		this.secondaryMapper = secondary;
	}

	@Override
	public double valueAt(int pos) {
		// The position is mapped by the primary mapper first, and only then converted to a value
		// by the primary scaler.
		return primaryScaler.toValue(primaryMapper.mapIndex(pos));
	}

	@Override
	public int mapIndex(int val) {
		return secondaryMapper.mapIndex(val);
	}

	@Override
	public int mapCell(int p1, int p2) {
		return secondaryMapper.mapCell(p1, p2);
	}

	@Override
	public double valueAtCell(int p1, int p2) {
		return this.primaryScaler.toValue(this.primaryMapper
				.mapCell(p1, p2));
	}

	@Override
	public void mapRange(int[] arr) {
		secondaryMapper.mapRange(arr);
	}

	@Override
	public void convertRange(int[] arr) {
		// Only entries 1 and 2 go through the scaler: they are converted to internal units, mapped
		// by the primary mapper in place, then converted back.
		arr[1] = primaryScaler.toInternal(arr[1]);
		arr[2] = primaryScaler.toInternal(arr[2]);

		primaryMapper.mapRange(arr);

		arr[1] = primaryScaler.fromInternal(arr[1]);
		arr[2] = primaryScaler.fromInternal(arr[2]);
	}
}
