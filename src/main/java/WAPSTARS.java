/*
 * Opens a fixed URL through a platform request on the first start, then shows a form whose Open
 * command repeats that request. Both commands end the MIDlet, as does any later start.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class WAPSTARS extends MIDlet implements CommandListener {
    private String url = "http://mobile.example";
    /**
     * Tells the first startApp call apart from later ones, such as a resume after a pause.
     */
    private boolean started = false;
    private Command open = new Command("Open", Command.OK, 0);
    private Command exit = new Command("Exit", Command.EXIT, 0);

    public void startApp() {
        if (!started) {
            started = true;
            launchBrowser();
            Form form = new Form("WAPSTARS");
            form.addCommand(open);
            form.addCommand(exit);
            form.setCommandListener(this);
            Display.getDisplay(this).setCurrent(form);
        } else {
            // Any call after the first exits instead of showing the form again.
            closeApp();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void closeApp() {
        notifyDestroyed();
    }

    public void launchBrowser() {
        try {
            // A true result means the MIDlet must exit before the request can be served, so that
            // case closes at once.
            if (platformRequest(url)) {
                closeApp();
            } else {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                // If the property is null, toLowerCase throws and the outer catch ends the MIDlet.
                String platform = System.getProperty("microedition.platform").toLowerCase();
                // On these platforms the MIDlet closes even when platformRequest returned false.
                if (platform.indexOf("nokia") != -1 || platform.indexOf("sonyericsson") != -1 || platform.indexOf("rim") != -1) {
                    closeApp();
                }
            }
        } catch (Exception e) {
            notifyDestroyed();
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == open) {
            launchBrowser();
            // Open always ends the MIDlet after the request, even when launchBrowser has already
            // called closeApp.
            closeApp();
        } else if (command == exit) {
            closeApp();
        }
    }
}
