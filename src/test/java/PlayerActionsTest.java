/*
 * Runs Play's playerActions step through Host inside the emulated game.
 */
import org.junit.Test;

public class PlayerActionsTest {
    @Test
    public void playerActions() throws Throwable {
        Host.run("playerActions");
    }
}
