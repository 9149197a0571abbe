/**
 * Packs a command and two parameters into the first three chars of a caller buffer, or its own
 * three-char buffer, and reads them back.
 */
final class Message {

    char[] data;
    char[] buffer;

    Message() {
        buffer = new char[3];
    }

    final void set(int command, int param1, int param2, char[] buf) {
        if (buf == null) {
            buf = buffer;
        }
        buf[0] = (char) command;
        buf[1] = (char) param1;
        buf[2] = (char) param2;
        data = buf;
    }

  final int getCommand() {
    return data[0];
  }

  final int getParam() {
    return data[1];
  }
}
