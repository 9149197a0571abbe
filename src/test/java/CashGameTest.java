/*
 * Runs Play's cashGame step through Host inside the emulated game.
 */
import org.junit.Test;

public class CashGameTest {
    @Test
    public void cashGame() throws Throwable {
        Host.run("cashGame");
    }
}
