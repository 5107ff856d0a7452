/*
 * Builds and draws an arc-sided box path. Its two shapes are chosen by the geometry variant, and
 * drawing shrinks the bounds horizontally before handing them to the base class.
 */
package app.render;

/**
 * Represents an arc shape.
 */
class ShapeLeftArc extends ShapeBase {
	ShapeLeftArc(Canvas source, float left, float top, LayoutBox bounds) {
		super(source, left, top, bounds);
	}

	private app.render.core.graphics.geom.Rectangle shrinkArc(app.render.core.graphics.geom.Rectangle rect) {
		// The width becomes two thirds of its value and is centred. A width of 60 moves x by 10
		// and leaves 40, and the height is unchanged.
		float x = rect.getX() + rect.getWidth() / 6;
		float y = rect.getY();
		float width = rect.getWidth();
		width = width * 2f / 3f;
		float height = rect.getHeight();
		return new app.render.core.graphics.geom.Rectangle(x, y, width, height);
	}

	@Override
	app.render.core.graphics.geom.paint.Path buildPath(app.render.core.graphics.geom.Rectangle rect) {
		float x = rect.getX();
		float y = rect.getY();
		float width = rect.getWidth();
		float height = rect.getHeight();
		
		app.render.core.graphics.geom.paint.Path path = new app.render.core.graphics.geom.paint.Path();
		
		switch (geometry.variant) {
			case 1:
			case 2:{
				// Variants 1 and 2 draw a left arc 30% wide, a top line from 15% to 85%, a right
				// arc swept the other way, and a bottom line back.
				float arcWidth = 0.3f * width;
				float arcHeight = height;	
				path.arcTo(x, y, arcWidth, arcHeight, 90,  180);
				path.lineTo(x + (width * 0.15f), y, x + (width * 0.85f), y);
				path.arcTo(x + (width * 0.85f), y, arcWidth, arcHeight, 270, -180);
				path.lineTo(x + (width * 0.85f), y + height, x + (width * 0.15f), y + height);
				return path;
			}
			case 3:
			case 4: {
				float arcWidth = 0.3f * width;
				float arcHeight = height;	
				// Variants 3 and 4 start with a top line from the left edge. The arcs sit at 70%
				// and at -15% of the width, so the left arc reaches outside x.
				path.lineTo(x, y, x + (width * 0.15f), y);
				path.arcTo(x + (width * 0.7f), y, arcWidth, arcHeight, 270, 180);
				path.lineTo(x + (width * 0.85f), y + height, x, y + height);
				path.arcTo(x - (width * 0.15f), y, arcWidth, arcHeight, 90, -180);
				return path;
			}
			// Any other variant gives an empty path.
			default: {
				return path;
			}
		}
	}
	
	/**
	 * Draws the shape.
	 * 
	 * @param rect
	 *            the bounds
	 */
	@Override
	void drawShape(app.render.core.graphics.geom.Rectangle rect) {
		super.drawShape(shrinkArc(rect));
	}
}
