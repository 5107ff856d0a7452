package app.render;

/**
 * What SheetParser reads a definition for: the sheet that receives it.
 */
class ParseRequest {
    Document2 document;
}
