/*
 * Runs Play's mainMenu step through Host inside the emulated game.
 */
import org.junit.Test;

public class MainMenuTest {
    @Test
    public void mainMenu() throws Throwable {
        Host.run("mainMenu");
    }
}
