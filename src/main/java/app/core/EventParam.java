/*
 * One accessor for the text of a parameter passed along with an event.
 */
package app.core;

/**
 * A value that a caller of Analytics hands in with a string event.
 */
public interface EventParam {
    String getValue();
}
