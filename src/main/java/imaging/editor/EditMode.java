package imaging.editor;

/**
 * What a touch on the image editor does.
 */
public enum EditMode {
    /** Touches do nothing. */
    NONE,
    /** Free-hand lines. */
    DOODLE,
    /** Rectangles from the touch-down to the touch-up point. */
    RECTANGLE,
    /** Rubs out lines, rectangles and texts. */
    RUBBER
}
