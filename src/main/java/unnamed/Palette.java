package unnamed;

/**
 * An indexed set of colours that a popup paints with.
 */
public class Palette
{

    /** the colours, as 0xRRGGBB values */
    private int[] colors;

    /**
     * Constructs a palette of the given colours.
     * @param cols the colours, entry 0 the background and entry 1 the foreground
     */
    public Palette(final int[] cols)
    {
        this.colors = cols;
    }

    /**
     * @param index the entry to read
     * @return the colour at that entry, as 0xRRGGBB
     */
    public int colorAt(final int index)
    {
        return this.colors[index];
    }
}
