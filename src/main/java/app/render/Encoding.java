package app.render;

public class Encoding {
}
