/*
 * Runs Play's pause step through Host inside the emulated game.
 */
import org.junit.Test;

public class PauseTest {
    @Test
    public void pause() throws Throwable {
        Host.run("pause");
    }
}
