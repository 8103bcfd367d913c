package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Builds palettes from a display's own colours.
 */
public final class PaletteFactory
{

    /**
     * Not to be instantiated.
     */
    private PaletteFactory()
    {
    }

    /**
     * @param disp the display whose colours are taken
     * @return a palette of the display's background (entry 0) and foreground (entry 1)
     */
    public static Palette create(final Display disp)
    {
        return new Palette(new int[] {
            disp.getColor(Display.COLOR_BACKGROUND),
            disp.getColor(Display.COLOR_FOREGROUND) });
    }
}
