package app.render;

import app.render.common.draw.UnitConverter;

/**
 * Represents an arc shape.
 */
class ShapeRightArc extends ShapeBase {

	/**
	 * Constructs an arc shape.
	 * 
	 * @param sh
	 *            Canvas
	 * @param left
	 *            float
	 * @param top
	 *            float
	 * @param b
	 *            LayoutBox
	 */
	ShapeRightArc(Canvas sh, float left, float top, LayoutBox b) {
		super(sh, left, top, b);
	}
	
	/**
	 * Builds the arc path.
	 * 
	 * @param b
	 *            the bounds
	 * 
	 * @return the path is built
	 */
	@Override
	app.render.core.graphics.geom.paint.Path buildPath(app.render.core.graphics.geom.Rectangle b) {
		// The origin comes from the left and top fields; only the size is taken from b.
		float x = left;
		float y = top;
		float width = b.getWidth();
		float height = b.getHeight();
		app.render.core.graphics.geom.paint.Path ellipsePath = new app.render.core.graphics.geom.paint.Path();
		
		float angleStart = 38;
		float angleEnd = 270;
		// Adjustments are in 60000ths of a degree (2700000 gives 45); both are read only when
		// both are present.
		if (geometry.getAdjustments() != null && geometry.getAdjustments().values.size() > 1) {
			angleStart = UnitConverter.valueOf(geometry.getAdjustments().values
					.get(0))
					/ 60000.0F;
			angleEnd = UnitConverter.valueOf(geometry.getAdjustments().values
					.get(1))
					/ 60000.0F;
		}
		// The sweep is end minus start: the defaults 38 and 270 sweep 232 degrees.
		ellipsePath.arcTo(x, y, width, height, angleStart, angleEnd
				- angleStart);
		ellipsePath.closeSubpath();
		return ellipsePath;				
	}
	
	@Override
	app.render.core.graphics.geom.Rectangle adjustBounds(app.render.core.graphics.geom.Rectangle r) {
		r = super.adjustBounds(r);		
		// The adjusted bounds are normalised before they are used.
		return RectUtil.normalize(r);
	}	

}
