/*
 * Holds a start time that may be null, a duration and a segment list.
 */
package app.render;

import java.util.ArrayList;
import java.util.List;

class TrackEntry {
	private Long startTime;

	private long duration;

	private List<Segment> segments = new ArrayList<Segment>();

	public Long getStartTime() {
		return startTime;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setLabel(String name) {

	}

	public long getDuration() {
		return duration;
	}

	public List<Segment> getSegments() {
		// The list itself is returned, so changes a caller makes to it change this entry.
		return segments;
	}

}
