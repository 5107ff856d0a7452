/*
 * View element exposing its store and controller, attaching or detaching by Value, and
 * transferring with two colors and a step.
 */
package app.render;

import app.render.chart.model.ViewElement;

interface ViewHandler extends ViewElement {

	ViewStore getStore();

	ViewController getController();

	void attach(Value index);

	void detach(Value index);

	void transfer(Color start, Color range, int step);
}
