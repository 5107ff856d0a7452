/*
 * Line colour, style and weight that BorderRecord.init writes out.
 */
package app.render;

class Border {
    Color color;
    int style;
    int weight;
}
