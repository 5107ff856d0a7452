package app.render;

/**
 * The paragraphs of a text frame.
 */
interface TextParagraph {
}
