package imaging.editor;

/**
 * A text placed on the edited image.
 */
public class TextItem {
    private final String text;
    private final int color;

    public TextItem(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
