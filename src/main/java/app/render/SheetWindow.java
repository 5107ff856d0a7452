package app.render;

/**
 * The view a sheet is shown in, with what is selected there.
 */
class SheetWindow {
    SelectionSet selection = new SelectionSet();
}
