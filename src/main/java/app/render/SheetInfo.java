package app.render;

class SheetInfo {
    String name;
}
