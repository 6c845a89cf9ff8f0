/*
 * Declares an empty type with no fields or methods, so it carries no data.
 */
package app.photosearch.model;

public class EmptyMarker {
}
