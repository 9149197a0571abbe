/*
 * Runs Play's coins step through Host inside the emulated game.
 */
import org.junit.Test;

public class CoinsTest {
    @Test
    public void coins() throws Throwable {
        Host.run("coins");
    }
}
