/*
 * Runs a MIDlet that shows a single splash canvas built from two bundled resources: the text of
 * /url.txt and the image /logo.png. On the first startApp both are loaded into fields, and then
 * the splash is built, so the splash takes its image and title from them. The splash's OK command
 * hands the text to the platform with platformRequest, and its exit command shuts the MIDlet down.
 * After a pause, startApp only shows the already-built splash again and loads nothing.
 */
package favorite;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.TimedPopup;

public class FavoriteSite extends MIDlet implements CommandListener
{
    private boolean paused = false;
    private Image logo;
    private String url;
    
    private Command exitCommand;
    private Command exit;
    private Command okCommand;
    private TimedPopup splashScreen;
    
    public FavoriteSite()
    {
    }
    public void startMIDlet()
    {
        switchDisplayable(null, getSplashScreen());
    }
    public void resumeMIDlet()
    {
        switchDisplayable(null, getSplashScreen());
    }
    public void switchDisplayable(Alert alert, Displayable nextDisplayable){
        Display display = getDisplay();
        if(alert == null){
            display.setCurrent(nextDisplayable);
        }else{
            display.setCurrent(alert, nextDisplayable);
        }
    }
    public void commandAction(Command command, Displayable displayable)
    {
        if(displayable == splashScreen){
            // Key or pointer presses on the splash arrive here as TimedPopup.dismissCommand
            // because this MIDlet is its listener, and they are ignored, so input never leaves the
            // splash.
            if(command != TimedPopup.dismissCommand){
                if (command == exit) {
                    exitMIDlet();
                } else if (command == okCommand) {
                    try
                    {
                        platformRequest(url);
                    }
                    catch(Exception ex)
                    {
                        ;
                    }
                }
            }
        }
    }
    public Command getExitCommand()
    {
        if (this.exitCommand == null)
        {
            this.exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return this.exitCommand;
    }
    public TimedPopup getSplashScreen()
    {
        if (this.splashScreen == null)
        {
            this.splashScreen = new TimedPopup(getDisplay());
            this.splashScreen.setTitle("splashScreen");
            this.splashScreen.addCommand(this.getExit());
            this.splashScreen.addCommand(this.getOk());
            this.splashScreen.setCommandListener(this);
            // The image is taken once, when the splash is first built, so startApp must assign
            // logo before calling startMIDlet.
            this.splashScreen.setImage(this.logo);
            
            // Replaces the placeholder title set above, so the splash shows the text read from
            // /url.txt.
            this.splashScreen.setTitle(this.url);
        }
        return this.splashScreen;
    }
    public Command getExit()
    {
        if (this.exit == null)
        {
            this.exit = new Command("Выход", Command.EXIT, 0);
        }
        return this.exit;
    }
    public Command getOk()
    {
        if (this.okCommand == null) {
            this.okCommand = new Command("OK", Command.OK, 0);
        }
        return this.okCommand;
    }
    public Display getDisplay()
    {
        return Display.getDisplay(this);
    }
    public void exitMIDlet()
    {
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }
    public void startApp()
    {
        if (paused){
            // The splash already exists from the first start, so resources are not read again.
            resumeMIDlet();
        }
        else {
            this.url = readText("/url.txt");
            try
            {
                this.logo = Image.createImage("/logo.png");
            }
            catch(IOException ex)
            {
                System.out.println(ex);
            }
            startMIDlet();
        }
        // Cleared in both branches so that only a start following pauseApp takes the resume path.
        paused = false;
    }
    public void pauseApp()
    {
        this.paused = true;
    }
    public void destroyApp(boolean unconditional)
    {
    }
    private String readText(String filePath)
    {
        // If the resource is missing, the first read fails and the catch below returns whatever
        // was read, here an empty string.
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(filePath));
        StringBuffer buffer = new StringBuffer();
        int ch;
        try {
            while( (ch = dis.read()) != -1)
            {
                if (ch >= 192 && ch <= 255)
                {
                    // Shifts bytes 192 to 255 into a higher character range; for example, byte 200
                    // becomes char 1048, while bytes below 192 pass through unchanged.
                    ch += 848;
                }
                buffer.append((char)ch);
            }
            dis.close();
        } catch (Exception e) {
            System.err.println ("ERROR in readText() " + e);
        }
        return buffer.toString();
    }
}
