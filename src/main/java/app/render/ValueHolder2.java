/*
 * Read-only view over a TextStyle: each getter delegates to the style, and hasNonUnit is true when
 * the style's unit is not 1.
 */
package app.render;

public class ValueHolder2 {

  private TextStyle style;

  ValueHolder2(TextStyle style) {
    this.style = style;
  }

  double getCount() {
    return this.style.getCount();
  }

  public Color getSource() {
    return this.style.getColor();
  }

  public double getTotal() {
    return this.style.getValueDouble();
  }

  public boolean hasNonUnit() {
    return this.style.getUnit() != 1;
  }

}
