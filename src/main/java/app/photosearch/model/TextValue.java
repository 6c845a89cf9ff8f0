/*
 * Holds one mutable String text, which is null until setText is called.
 */
package app.photosearch.model;

public class TextValue {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
