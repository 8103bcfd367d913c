package favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

import unnamed.TimedPopup;

/**
 * Runs FavoriteSite in MicroEmulator's headless device, as a phone starts it: one test a job.
 */
public class FavoriteSiteTest
{
    /** the text of the tests' own url.txt, whose bytes 0xC0, 0xFF, 0xF0 and 0xF4 are Cyrillic */
    static final String ADDRESS = "http://Ая.рф/";

    /** the running MIDlet */
    private FavoriteSite midlet;

    /** the device's side of the MIDlet's display */
    private DisplayAccess device;

    /** the splash the MIDlet showed at its start */
    private TimedPopup splash;

    /**
     * Starts the MIDlet in the device.
     * @throws Exception if it does not start
     */
    @Before
    public void setUp() throws Exception
    {
        this.midlet = start();
        this.device = MIDletBridge.getMIDletAccess(this.midlet).getDisplayAccess();
        this.splash = (TimedPopup) this.device.getCurrent();
    }

    /**
     * Starts FavoriteSite in the headless device and waits until its splash is current.
     * @return the new MIDlet
     * @throws InterruptedException if the wait is interrupted
     */
    public static FavoriteSite start() throws InterruptedException
    {
        final MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {
            "--rms", "memory", "--appclassloader", "system", "favorite.FavoriteSite" });
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != before
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
        return (FavoriteSite) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Waits up to ten seconds for a condition.
     * @param condition what must become true
     * @throws InterruptedException if the wait is interrupted
     */
    public static void waitUntil(final BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Repaints what the device shows from one pixel to the bottom right corner, as a partial
     * repaint does, and reads that pixel.
     * @param display the device's side of a display
     * @param x the column, or -1 for the centre
     * @param y the row, or -1 for the centre
     * @return the pixel's colour, as 0xRRGGBB
     */
    static int pixelAt(final DisplayAccess display, final int x, final int y)
    {
        Canvas shown = (Canvas) display.getCurrent();
        int column = x < 0 ? shown.getWidth() / 2 : x;
        int row = y < 0 ? shown.getHeight() / 2 : y;
        Image screen = Image.createImage(shown.getWidth(), shown.getHeight());
        Graphics g = screen.getGraphics();
        g.setClip(column, row, shown.getWidth() - column, shown.getHeight() - row);
        display.paint(g);
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, column, row, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * The splash is current, titled with url.txt read as Cyrillic, with its commands, the
     * display's background and the logo in its centre.
     */
    @Test
    public void startShowsTheSplash()
    {
        assertEquals(ADDRESS, this.splash.getTitle());
        List<String> labels = new ArrayList<String>();
        for (Object command : this.device.getCurrentUI().getCommandsUI())
        {
            labels.add(((CommandUI) command).getCommand().getLabel());
        }
        assertTrue(labels.contains("Выход") && labels.contains("OK"));
        int background = this.device.getDisplay().getColor(Display.COLOR_BACKGROUND);
        assertEquals(background, pixelAt(this.device, 0, 0));
        assertNotEquals(background, pixelAt(this.device, -1, -1));
    }

    /**
     * OK hands the address to the platform.
     */
    @Test
    public void okRequestsTheAddress() throws Exception
    {
        final Vector<String> messages = new Vector<String>();
        Message.addListener((level, title, text, error) -> messages.add(text));
        this.device.commandAction(this.midlet.getOk(), this.splash);
        waitUntil(() -> messages.contains(
                "MIDlet requests that the device handle the following URL: " + ADDRESS));
    }

    /**
     * Выход ends the MIDlet.
     */
    @Test
    public void exitEndsTheMIDlet() throws Exception
    {
        this.device.commandAction(this.midlet.getExit(), this.splash);
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != this.midlet);
    }

    /**
     * After a pause, a start shows the same splash again.
     * @throws Exception if the MIDlet refuses to start
     */
    @Test
    public void pauseThenStartShowsTheSameSplash() throws Exception
    {
        MIDletAccess access = MIDletBridge.getMIDletAccess(this.midlet);
        access.pauseApp();
        this.device.setCurrent(new Form("paused"));
        waitUntil(() -> this.device.getCurrent() instanceof Form);
        access.startApp();
        waitUntil(() -> this.device.getCurrent() == this.splash);
        assertEquals(ADDRESS, this.splash.getTitle());
        assertNotEquals(this.device.getDisplay().getColor(Display.COLOR_BACKGROUND),
                pixelAt(this.device, -1, -1));
    }

    /**
     * A key, a pointer press and the timer send the dismiss command, which the MIDlet ignores.
     */
    @Test
    public void dismissIsIgnored() throws Exception
    {
        final Vector<Command> sent = new Vector<Command>();
        this.splash.setCommandListener((command, displayable) -> {
            sent.add(command);
            this.midlet.commandAction(command, displayable);
        });
        this.device.keyPressed(Canvas.KEY_NUM5);
        this.device.pointerPressed(1, 1);
        waitUntil(() -> sent.size() == 3);
        for (Command command : sent)
        {
            assertSame(TimedPopup.dismissCommand, command);
        }
        assertSame(this.splash, this.device.getCurrent());
        assertSame(this.midlet, MIDletBridge.getCurrentMIDlet());
    }

    /**
     * A logo that cannot be loaded leaves the splash without an image.
     */
    @Test
    public void splashOpensWithoutTheLogo() throws Exception
    {
        File logo = new File(FavoriteSite.class.getResource("/logo.png").getFile());
        File hidden = new File(logo.getPath() + ".hidden");
        assertTrue(logo.renameTo(hidden));
        try
        {
            DisplayAccess display = MIDletBridge.getMIDletAccess(start()).getDisplayAccess();
            assertEquals(display.getDisplay().getColor(Display.COLOR_BACKGROUND),
                    pixelAt(display, -1, -1));
        }
        finally
        {
            hidden.renameTo(logo);
        }
    }
}
