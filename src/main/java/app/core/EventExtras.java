package app.core;

/**
 * The extras of an event: its fields, which ExtrasMapper turns into JSON.
 */
public interface EventExtras {
}
