/*
 * Turns a LayoutBox into drawing on a Canvas. A few methods hand the box to a dedicated painter
 * class, giving it a DrawingShape that shapeOf builds afresh on each call from the box's position,
 * size, colour, border and text. Every other paint method strokes the box's current bounds as a
 * black rectangle through outline. The class keeps no fields, so nothing carries over from one
 * call to the next.
 */
package app.render;

import app.render.core.graphics.geom.paint.Path;
import app.render.platform.draw.Pen;

/**
 * STAND-IN. The painters LayoutBox calls for its types and preset shapes. Only the shapes the
 * library draws itself are painted as they look, by handing on to that class: custom
 * geometry (subtype 0) to ShapeRenderer, the arc (19) to ShapeRightArc, stored data (130) to
 * ShapeLeftArc, the horizontal cylinder (133) to BracketPainter, the left-right arrow callout (81)
 * to SegmentRectLayout, shape 48 to TileScene and shape 179 to PresetGeometryShape. Every other
 * painter draws only the box's outline. Left out: the real outlines of those other shapes, form
 * controls, pictures and text; adjust values (the painters use their defaults, as LayoutBox's
 * are in other units); the group background's own fill (it is the box's colour and border).
 */
class Painter {
    /**
     * The group's background: its box, filled with the box's colour and outlined by its border.
     */
    static DrawingShape createGroupBackground(LayoutBox box, boolean outlined) {
        return shapeOf(box);
    }

    /**
     * Subtype 0 and unknown subtypes with child geometry: each PathDefinition in the box's child
     * list, drawn by ShapeRenderer over the box.
     */
    static void paintCustomGeometry(Canvas g, LayoutBox box) {
        if (box.getChildList() == null) {
            return;
        }
        DrawingShape shape = shapeOf(box);
        Color fill = shape.getFill().isUnset() ? Color.getDefault() : shape.getFill().getColor();
        for (int i = 0; i < box.getChildList().getShapes().size(); i++) {
            PathDefinition definition = (PathDefinition) box.getChildList().getShapes().get(i);
            ShapeRenderer renderer = new ShapeRenderer(0, (int) shape.getX(), (int) shape.getY(),
                    (int) shape.getWidth(), (int) shape.getHeight(), shape.getLine().getColor(),
                    shape.getLine().getWidth(), fill, definition);
            renderer.draw(g, shape, shape.getBounds());
        }
    }

    /**
     * Subtype 19, the arc: ShapeRightArc with its default angles.
     */
    static void paintArc(Canvas g, LayoutBox box) {
        ShapeRightArc arc = new ShapeRightArc(g, box.getPositionX(), box.getPositionY(), box);
        DrawingShape shape = shapeOf(box);
        arc.fill = shape.getFill();
        arc.line = shape.getLine();
        arc.drawShape(box.getCurrentBounds());
    }

    /**
     * Subtype 48: TileScene, shape 48, with its default adjust values.
     */
    static void paintBorderCallout2(Canvas g, LayoutBox box) {
        TileScene painter = new TileScene(g, box.getPositionX(), box.getPositionY(), g);
        painter.shape = shapeOf(box);
        painter.update();
    }

    /**
     * Subtype 81: SegmentRectLayout's outline with its default adjust values.
     */
    static void paintLeftRightArrowCallout(Canvas g, LayoutBox box) {
        SegmentRectLayout painter = new SegmentRectLayout(g, box.getPositionX(), box.getPositionY(), g);
        painter.shape = shapeOf(box);
        painter.paint();
    }

    /**
     * Subtype 130, stored data: ShapeLeftArc, variant 3 (convex end on the right) when mirrored.
     */
    static void paintOnlineStorage(Canvas g, LayoutBox box) {
        ShapeLeftArc arc = new ShapeLeftArc(g, box.getPositionX(), box.getPositionY(), box);
        DrawingShape shape = shapeOf(box);
        arc.fill = shape.getFill();
        arc.line = shape.getLine();
        arc.geometry.variant = box.isMirrorHorizontal() ? 3 : 1;
        arc.drawShape(box.getCurrentBounds());
    }

    /**
     * Subtype 133, the horizontal cylinder: BracketPainter.
     */
    static void paintMagneticDrum(Canvas g, LayoutBox box) {
        BracketPainter painter = new BracketPainter(g, box.getPositionX(), box.getPositionY(), g);
        painter.shape = shapeOf(box);
        painter.paint();
    }

    /**
     * Subtype 179: PresetGeometryShape, shape 179, with its default adjust values.
     */
    static void paintAccentCallout90(Canvas g, LayoutBox box) {
        PresetGeometryShape painter = new PresetGeometryShape(g, box.getPositionX(), box.getPositionY(), g);
        painter.shape = shapeOf(box);
        painter.buildShape();
    }

    static void paintImageFrame(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintTextField(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintPictureFrame(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintDefaultShape(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintChartFrame(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLine(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBorderedFrame(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintInsetFrame(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintDiamond(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintInputOutput(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintDocument(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintMultidocument(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintTerminator(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintHexagon(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintFlowChartConnector(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintOffpageConnector(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintRoundedFrame(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintEmbeddedFrame(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintTextBox(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintButton(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintOptionButton(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLabel(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintListBox(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintComboBox(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintRectangle(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintRoundRectangle(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintTriangle(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintRightTriangle(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintParallelogram(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintTrapezoid(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintOctagon(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintPlus(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintStar(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintHomePlate(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCube(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintPlaque(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCan(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintDonut(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBentConnector2(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBentConnector3(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBentConnector4(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBentConnector5(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCurvedConnector2(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCurvedConnector3(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCurvedConnector4(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCallout1(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCallout2(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintAccentCallout1(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintAccentCallout2(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBorderCallout1(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintAccentBorderCallout1(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintAccentBorderCallout2(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintRibbon(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintRibbon2(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintChevron(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintPentagon(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintNoSmoking(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintSeal8(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintSeal16(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintSeal32(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintWedgeRectCallout(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintWedgeRoundRectCallout(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintWedgeEllipseCallout(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintWave(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintFoldedCorner(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLeftArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintDownArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintUpArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLeftRightArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintUpDownArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintIrregularSeal1(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintIrregularSeal2(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLightningBolt(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintHeart(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintQuadArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLeftArrowCallout(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintRightArrowCallout(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintUpArrowCallout(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintDownArrowCallout(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintQuadArrowCallout(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBevel(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLeftBracket(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintRightBracket(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLeftBrace(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintRightBrace(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLeftUpArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBentUpArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBentArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintSeal24(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintStripedRightArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintNotchedRightArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBlockArc(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintSmileyFace(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintVerticalScroll(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintHorizontalScroll(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCircularArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintUturnArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCurvedRightArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCurvedLeftArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCurvedUpArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCurvedDownArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCloudCallout(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintPredefinedProcess(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintInternalStorage(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintManualInput(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintManualOperation(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintPunchedCard(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintPunchedTape(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintSummingJunction(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintOr(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCollate(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintSort(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintMerge(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintMagneticTape(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintMagneticDisk(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintDisplay(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintDelay(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintPlainText(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCallout90(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBorderCallout90(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintAccentBorderCallout90(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintLeftRightUpArrow(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintSun(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintMoon(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBracketPair(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintBracePair(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintSeal4(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintDoubleWave(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintHostControl(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2049(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2050(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2051(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2052(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2053(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2054(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2055(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2056(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2057(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2058(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2059(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2060(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2061(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2062(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2063(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2064(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2066(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2067(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2068(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2069(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2070(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2071(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2072(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2073(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2074(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2075(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2076(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2080(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2083(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2097(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2098(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintExtendedShape2106(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    static void paintCustomRenderer(Canvas g, LayoutBox box) {
        outline(g, box);
    }

    /**
     * The box as a drawn shape: its bounds, its colour as fill (unset while it is empty, so a
     * painter's default fill applies), a black line as wide as its border, and its text.
     */
    static DrawingShape shapeOf(LayoutBox box) {
        DrawingShape shape = new DrawingShape();
        shape.x = box.getPositionX();
        shape.y = box.getPositionY();
        shape.width = box.getWidth();
        shape.height = box.getHeight();
        if (!box.getColor().isEmpty()) {
            shape.fill.color = box.getColor();
        }
        if (!box.getBorderInfo().isEmpty()) {
            shape.line.color = Color.fromRgb(0, 0, 0);
            shape.line.width = box.getBorderInfo().getWidth();
        }
        shape.text = box.hasText() ? box.getText() : null;
        return shape;
    }

    /**
     * The box's rectangle in black, as wide as its border or 1 without one.
     */
    static void outline(Canvas g, LayoutBox box) {
        Path path = new Path();
        path.addRect(box.getCurrentBounds());
        float width = box.getBorderInfo().isEmpty() ? 1.0F : box.getBorderInfo().getWidth();
        g.draw(new Pen(Color.fromRgb(0, 0, 0), width), path);
    }
}
