/*
 * Runs Play's rule and data steps through Host, each as its own test.
 */
import org.junit.Test;

public class RulesTest {
    @Test
    public void handValues() throws Throwable {
        Host.run("handValues");
    }

    @Test
    public void potSplit() throws Throwable {
        Host.run("potSplit");
    }

    /**
     * saveRecord ends by deleting the PokerSave store and loading defaults, which later steps in
     * this JVM see.
     */
    @Test
    public void saveRecord() throws Throwable {
        Host.run("saveRecord");
    }

    @Test
    public void numberCoding() throws Throwable {
        Host.run("numberCoding");
    }

    @Test
    public void moneyFormat() throws Throwable {
        Host.run("moneyFormat");
    }

    @Test
    public void keyMapping() throws Throwable {
        Host.run("keyMapping");
    }
}
