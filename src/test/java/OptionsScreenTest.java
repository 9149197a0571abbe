/*
 * Runs Play's optionsScreen step through Host inside the emulated game.
 */
import org.junit.Test;

public class OptionsScreenTest {
    @Test
    public void optionsScreen() throws Throwable {
        Host.run("optionsScreen");
    }
}
