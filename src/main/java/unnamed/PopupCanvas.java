package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base popup that paints a background and a centred image. It records what was on screen when
 * shown so it can return there later.
 */
public abstract class PopupCanvas extends Canvas
{

    /** the device's current display object */
    private Display display;

    /** this Popup's icon */
    private Image image;

    /** default font */
    private static final Font defaultFont
        = Font.getFont(Font.FONT_STATIC_TEXT);

    /** font for this Popup */
    private Font font = defaultFont;

    /** the previously displayed displayable */
    private Displayable previousDisplayable;

    /** current CommandListener */
    private CommandListener commandListener;

    /** color palette */
    private Palette palette;

    /**
     * Constructs a canvas using the default color scheme.
     * @param disp the display object for this midlet
     */
    public PopupCanvas(Display disp)
    {
        this(disp, null);
    }

    /**
     * A null display is rejected. A null palette is replaced by one from PaletteFactory for this
     * display.
     */
    private PopupCanvas(final Display dspl, final Palette p)
    {
        super();
        if (dspl == null)
        {
            throw new IllegalArgumentException(
                    "Display parameter cannot be null.");
        }
        this.display = dspl;
        if (p == null)
        {
            this.palette = PaletteFactory.create(dspl);
        }
        else
        {
            this.palette = p;
        }
    }

    /**
     * @param img the image to set
     */
    public final void setImage(final Image img)
    {
        this.image = img;
        repaint();
    }

    /**
     * @return the currently configured commandlistener.
     */
    protected final CommandListener getCommandListener()
    {
        return this.commandListener;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.microedition.lcdui.Canvas#setCommandListener(javax.microedition
     * .lcdui.CommandListener)
     */
    @Override
    public void setCommandListener(final CommandListener cl)
    {
        super.setCommandListener(cl);
        // Keeps its own reference because MIDP's Displayable offers no getter for the listener.
        // Subclasses read it through getCommandListener.
        this.commandListener = cl;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
     */
    @Override
    protected void paint(final Graphics g)
    {
        if (g == null)
        {
            throw new IllegalArgumentException(
                    "Graphics parameter cannot be null");
        }
        int oldcol = g.getColor();
        int x = g.getClipX();
        int y = g.getClipY();
        int width = g.getClipWidth();
        int height = g.getClipHeight();
        // palette entry 0: background
        g.setColor(this.palette.colorAt(0));
        // Only the clip rectangle is filled, so a partial repaint covers just that region.
        g.fillRect(x, y, width, height);
        g.setColor(oldcol);

        // palette entry 1: foreground
        g.setColor(this.palette.colorAt(1));
        g.setFont(this.font);

        // display image centered
        int imageX = getWidth() / 2;
        int imageY = getHeight() / 2;
        if (this.image != null)
        {
            g.drawImage(
                    this.image,
                    imageX,
                    imageY,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.lcdui.Canvas#sizeChanged(int, int)
     */
    @Override
    protected void sizeChanged(final int w, final int h)
    {
        repaint();
    }

    protected final void restorePrevious()
    {
        // Does nothing if no earlier displayable was recorded.
        if (this.previousDisplayable != null)
        {
            this.display.setCurrent(this.previousDisplayable);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.lcdui.Canvas#showNotify()
     */
    @Override
    protected void showNotify()
    {
        // What the display reports as current at show time becomes the return target for
        // restorePrevious, unless that is this popup itself.
        Displayable current = this.display.getCurrent();
        if (current != this)
        {
            this.previousDisplayable = current;
        }
        super.showNotify();
    }
}
