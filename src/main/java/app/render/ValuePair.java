package app.render;

/**
 * Two colour values, such as a colour and what it is changed to.
 */
class ValuePair {
    Value first;
    Value second;
}
