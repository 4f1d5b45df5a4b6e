package telnerex.workflow;

/**
 * A font size in the size combo of the format tool bar, shown as its number.
 */
public class GraphFontSize {
    private final Integer size;

    public GraphFontSize(Integer size) {
        this.size = size;
    }

    /**
     * @return one entry for each size, in the same order
     */
    public static GraphFontSize[] buildArray(int... sizes) {
        GraphFontSize[] array = new GraphFontSize[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            array[i] = new GraphFontSize(sizes[i]);
        }
        return array;
    }

    /**
     * Reads a size typed in the combo: its editor turns the text back into the type of the
     * entries through this method.
     */
    public static GraphFontSize valueOf(String text) {
        return new GraphFontSize(Integer.valueOf(text.trim()));
    }

    public Integer getSize() {
        return size;
    }

    @Override
    public String toString() {
        return size.toString();
    }
}
