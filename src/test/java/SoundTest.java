/*
 * Runs Play's sound step through Host inside the emulated game.
 */
import org.junit.Test;

public class SoundTest {
    @Test
    public void sound() throws Throwable {
        Host.run("sound");
    }
}
