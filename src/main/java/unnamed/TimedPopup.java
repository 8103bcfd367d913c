package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;

/**
 * Popup Canvas implementation with a configurable timeout and a dismiss
 * Command with CommandListener support.
 */
public final class TimedPopup extends PopupCanvas
{
    /** default dismiss command */
    public static final Command dismissCommand = new Command(
            "Dismiss", Command.OK, 0);

    /** the currently configured timeout */
    private int timeoutMillis = 5000;

    /** dismisses popup when pressing any button */
    private boolean dismissOnInput = true;

    /**
     * Time of the last show or hide of the popup.
     */
    private long shownAt;

    /**
     * Constructs a popup using the default color scheme.
     * Sets the timeout to the default value.
     * @param disp the display object of this MIDlet
     */
    public TimedPopup(Display disp)
    {
        super(disp);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.lcdui.Canvas#keyPressed(int)
     */
    @Override
    protected final void keyPressed(final int keyCode)
    {
        if (this.dismissOnInput)
        {
            dismiss();
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.lcdui.Canvas#pointerPressed(int, int)
     */
    @Override
    protected final void pointerPressed(final int x, final int y)
    {
        if (this.dismissOnInput)
        {
            dismiss();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.lcdui.Canvas#showNotify()
     */
    @Override
    protected final void showNotify()
    {
        super.showNotify();
        // The same stamp is passed to the timer and can be read through getShownAt. hideNotify
        // overwrites it, so each show or hide gets a fresh value.
        this.shownAt = System.currentTimeMillis();
        // A timeout of zero or less starts no timer. The default is 5000 ms.
        if (this.timeoutMillis > 0)
        {
            DismissTimer timer = new DismissTimer(
                    this, this.timeoutMillis, this.shownAt);
            timer.start();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.lcdui.Canvas#hideNotify()
     */
    @Override
    protected final void hideNotify()
    {
        super.hideNotify();
        this.shownAt = System.currentTimeMillis();
    }

    /**
     * Dismiss this popup.
     */
    private void dismiss()
    {
        // With a listener set, the popup leaves handling to it and does not switch screens itself.
        // Without one, it goes back to the recorded previous screen.
        CommandListener cl = getCommandListener();
        if (cl == null)
        {
            restorePrevious();
        }
        else
        {
            cl.commandAction(dismissCommand, this);
        }
    }

    /**
     * @return the shownAt
     */
    static long getShownAt(final TimedPopup tPopup)
    {
        // Package-level access to the stamp for code outside this instance, such as the timer.
        return tPopup.shownAt;
    }

    /**
     * Dismiss the given popup.
     * @param tPopup the popup to dismiss
     */
    static void dismissOf(final TimedPopup tPopup)
    {
        // Lets package code trigger the private dismiss path.
        tPopup.dismiss();
    }
}
