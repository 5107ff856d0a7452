/*
 * Holds a closed four-point path and draws it into a target. The path always goes into the
 * target's fill list, and when the target's outlines are enabled its four edges are also drawn
 * with a pen made for that path. release acts only once. dispose clears the path and unregisters
 * it from ShapeCache, while finalize only marks it released.
 */
package app.render;

import app.render.core.base.Bytes;
import app.render.core.base.Disposable;
import app.render.common.core.shapes.Shape;
import app.render.core.graphics.ShapeCache;
import app.render.core.graphics.geom.Point2;
import app.render.core.graphics.geom.paint.Path;
import app.render.platform.draw.Pen;

class QuadBorder implements Disposable {
	public static QuadBorder DEFAULT = new QuadBorder();
	private static byte[] sides = { 0, 1, 1, 1 };
	private Path fill = new Path();
	private boolean released = false;

	protected QuadBorder() {
		super();
	}

	public QuadBorder(Point2 p0, Point2 p1, Point2 p2,
			Point2 p3, boolean smooth) {
		super();
		// The static template is copied so setting the smooth bit does not alter it for later
		// instances.
		byte[] pathSides = Bytes.copy(sides);
		if (smooth) {
			// The compound OR narrows back to a byte, so only the 0x80 bit is added: 1 becomes
			// (byte) 0x81.
			pathSides[3] |= 0xFFFFFF80;
		}
		Point2[] path = { p0, p1, p2, p3 };
		fill = new Path(path, pathSides);
	}

	public void drawOutline(Canvas c, Pen pen, Shape shape, DrawTarget tile,
			float scale) {
		// Nothing is drawn without a target or with an empty path.
		if (tile == null || fill.getPointCount() == 0) {
			return;
		}
		if (RenderFilter.isSkipped(tile)) {
			return;
		}
		// The path is added before the outline check, so fills are registered even when outlines
		// are off.
		tile.getFills().add(fill, scale);
		if (tile.getOutlines().isEnabled()) {
			Point2[] ps = fill.getPoints();
			// Indexing ps[0] to ps[3] below needs at least four points.
			if (ps.length >= 4) {
				Pen osPen = tile.getOutlines().createPen(fill);
				// The finally block releases the pen even if a drawLine call throws.
				try {
					c.drawLine(osPen, ps[0], ps[1]);
					c.drawLine(osPen, ps[1], ps[2]);
					c.drawLine(osPen, ps[2], ps[3]);
					c.drawLine(osPen, ps[3], ps[0]);
				} finally {
					if (osPen != null) {
						osPen.release();
					}
				}
			}
		}
	}

	protected void release(boolean clearFills) {
		if (!released) {
			if (clearFills) {
				fill.clear();
			}
			released = true;
		}
	}

	@Override
	public void dispose() {
		release(true);
		ShapeCache.unregister(this);
	}

	@Override
	protected void finalize() {
		// Finalization leaves the path's points in place and only sets the released flag.
		release(false);
	}
}
