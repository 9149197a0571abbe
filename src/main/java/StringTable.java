/*
 * Loads a fixed set of 116 strings, stored as consecutive UTF entries in a resource, and returns
 * them by index.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public final class StringTable {

    private static String[] strings;

    public static final String getString(int id) {
        return strings[id];
    }

    static final void loadStrings(String strFile) {
        InputStream is = null;
        DataInputStream dis = null;
        try {
            // The count is fixed. A shorter resource ends in a printed exception, and the entries
            // not yet read stay null.
            strings = new String[116];
            is = strings.getClass().getResourceAsStream(strFile);
            dis = new DataInputStream(is);
            for (int i = 0; i < strings.length; i++) {
                strings[i] = dis.readUTF();
                System.out.println("" + i + "\t" + strings[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
