package unnamed;

import static favorite.FavoriteSiteTest.waitUntil;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import favorite.FavoriteSiteTest;

/**
 * A TimedPopup with no listener, shown over the running MIDlet's splash, and what PopupCanvas
 * refuses.
 */
public class TimedPopupTest
{
    /** the device's side of the MIDlet's display */
    private DisplayAccess device;

    /** the screen that was current before the popup */
    private Displayable previous;

    /** the popup under test, with no listener */
    private TimedPopup popup;

    /**
     * Starts the MIDlet and makes a popup on its display.
     * @throws Exception if it does not start
     */
    @Before
    public void setUp() throws Exception
    {
        this.device = MIDletBridge.getMIDletAccess(FavoriteSiteTest.start()).getDisplayAccess();
        this.previous = this.device.getCurrent();
        this.popup = new TimedPopup(this.device.getDisplay());
    }

    /**
     * Shows the popup and waits until it is current.
     * @throws InterruptedException if the wait is interrupted
     */
    private void show() throws InterruptedException
    {
        this.device.setCurrent(this.popup);
        waitUntil(() -> this.device.getCurrent() == this.popup);
    }

    /**
     * A key brings back the screen that was current before the popup.
     */
    @Test
    public void keyRestoresThePreviousScreen() throws Exception
    {
        show();
        this.device.keyPressed(Canvas.KEY_NUM5);
        waitUntil(() -> this.device.getCurrent() == this.previous);
    }

    /**
     * The timer of an earlier show leaves a later show alone; the later show's timer restores.
     */
    @Test
    public void timerRestoresOnlyAfterTheLatestShow() throws Exception
    {
        long first = System.currentTimeMillis();
        show();
        Thread.sleep(2500);
        this.device.setCurrent(this.previous);
        waitUntil(() -> this.device.getCurrent() == this.previous);
        show();
        Thread.sleep(first + 6000 - System.currentTimeMillis());
        assertSame(this.popup, this.device.getCurrent());
        waitUntil(() -> this.device.getCurrent() == this.previous);
    }

    /**
     * A null display and a null graphics are refused.
     */
    @Test
    public void refusesNullDisplayAndGraphics()
    {
        assertThrows(IllegalArgumentException.class, () -> new TimedPopup((Display) null));
        assertThrows(IllegalArgumentException.class, () -> this.popup.paint(null));
    }
}
