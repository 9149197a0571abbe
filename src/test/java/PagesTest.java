/*
 * Runs Play's pages step through Host inside the emulated game.
 */
import org.junit.Test;

public class PagesTest {
    @Test
    public void pages() throws Throwable {
        Host.run("pages");
    }
}
