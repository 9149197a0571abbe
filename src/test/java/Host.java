import java.lang.reflect.InvocationTargetException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts WPT once per test JVM in the headless emulator, as a user's emulator would, and runs a
 * step of Play inside the game's own class loader, where Play sees the running game.
 */
final class Host {

    private static ClassLoader loader;

    static void run(String step) throws Throwable {
        // The emulator starts only on the first call; later steps reuse the game already running
        // in this JVM.
        if (loader == null) {
            Headless.main(new String[] {"WPT"});
            loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        }
        try {
            loader.loadClass("Play").getMethod(step).invoke(null);
        } catch (InvocationTargetException e) {
            // Rethrows the step's own error so the test reports it unwrapped.
            throw e.getCause();
        }
    }
}
