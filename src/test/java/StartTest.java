/*
 * Runs Play's start step through Host inside the emulated game.
 */
import org.junit.Test;

public class StartTest {
    @Test
    public void splashThenMainMenu() throws Throwable {
        Host.run("start");
    }
}
