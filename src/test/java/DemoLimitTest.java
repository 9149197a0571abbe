/*
 * Runs Play's demoLimit step through Host inside the emulated game.
 */
import org.junit.Test;

public class DemoLimitTest {
    @Test
    public void demoLimit() throws Throwable {
        Host.run("demoLimit");
    }
}
