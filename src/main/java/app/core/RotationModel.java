package app.core;

/**
 * The rotate screen's state across a configuration change; the screen only declares it.
 */
public class RotationModel {
}
