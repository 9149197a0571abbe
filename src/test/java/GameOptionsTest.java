/*
 * Runs Play's gameOptions step through Host inside the emulated game.
 */
import org.junit.Test;

public class GameOptionsTest {
    @Test
    public void gameOptions() throws Throwable {
        Host.run("gameOptions");
    }
}
