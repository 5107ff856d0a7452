package app.render;

/**
 * What the last letter a DigitWriter translated stands for: 17 year, 18 month, 19 day, 25 hour,
 * 26 minute, 27 second, 48 literal.
 */
class ConvertState {
    byte code;
}
