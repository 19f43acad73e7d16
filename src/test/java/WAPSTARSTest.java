/*
 * Drives the WAPSTARS MIDlet in MicroEmulator's headless device to check when it calls
 * platformRequest and when it ends. Each test starts the MIDlet with a chosen
 * microedition.platform value and a fixed platformRequest answer, records each requested URL in
 * the instance's list, and presses commands by label. The MIDlet counts as ended once the launcher
 * is the current MIDlet.
 */
import static org.junit.Assert.*;

import java.util.*;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import org.junit.Test;
import org.microemu.*;
import org.microemu.app.*;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.util.MIDletSystemProperties;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.ui.CommandUI;

/** Runs WAPSTARS in MicroEmulator's headless device; null as its screen means it has ended. */
public class WAPSTARSTest {
    static {
        // Runs once when the class loads, before any test calls start.
        Headless.main(new String[0]);
    }

    /**
     * JUnit builds a new instance for each test method, so each test's count starts at zero.
     */
    private final List<String> requests = new ArrayList<String>();

    private Displayable start(String platform, final boolean answer) throws Exception {
        MIDletSystemProperties.setProperty("microedition.platform", platform);
        // Overriding platformRequest means no URL is really opened; each call is recorded and
        // answered with answer, which lets a test choose the MIDlet's branch.
        Common emulator = new Common(DeviceImpl.getEmulatorContext()) {
            public boolean platformRequest(String url) {
                requests.add(url);
                return answer;
            }
        };
        emulator.initParams(new ArrayList<Object>(Arrays.asList("--rms", "memory", "WAPSTARS")), null, null);
        emulator.initMIDlet(true);
        // Polls at most 100 times at 50 ms, about 5 seconds, stopping early once the MIDlet ends
        // or shows a screen.
        for (int i = 0; i < 100 && !ended() && display().getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        return ended() ? null : display().getCurrent();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    private static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
    }

    private static void press(String label) {
        // Every command whose label matches exactly is fired against the current screen, not only
        // the first.
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, display().getCurrent());
            }
        }
    }

    @Test
    public void firstStartRequestsUrlAndShowsForm() throws Exception {
        assertEquals("WAPSTARS", start("MicroEmulator", false).getTitle());
        assertEquals(Arrays.asList("http://mobile.example"), requests);
    }

    @Test
    public void openRequestsAgainAndEnds() throws Exception {
        start("MicroEmulator", false);
        press("Open");
        assertEquals(2, requests.size());
        assertTrue(ended());
    }

    @Test
    public void exitEndsWithoutRequest() throws Exception {
        start("MicroEmulator", false);
        press("Exit");
        assertEquals(1, requests.size());
        assertTrue(ended());
    }

    @Test
    public void laterStartEnds() throws Exception {
        start("MicroEmulator", false);
        // Pausing and then restarting gives the MIDlet a second startApp call.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertTrue(ended());
    }

    @Test
    public void firstStartEndsOnNamedPlatformsMissingPlatformOrTrueAnswer() throws Exception {
        for (String platform : new String[] {"Nokia6300", "SonyEricssonK750i", "RIM", null}) {
            assertNull(platform, start(platform, false));
        }
        assertNull(start("MicroEmulator", true));
        // All five starts add to the same list, so this count covers every one of them.
        assertEquals(5, requests.size());
    }
}
