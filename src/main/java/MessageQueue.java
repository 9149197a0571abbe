/**
 * Holds forty preallocated Message slots that enqueue fills in order, asking MainGame for one
 * frame on each call. The send methods build char buffers whose first three chars are left for
 * Message.set: sendState serializes the six shared task records, and sendValue writes an
 * eight-char encoded long. start and stop toggle running and call flush, which resets the six
 * tasks and rewinds count; stop then shows the play menu.
 */
final class MessageQueue {

    Message[] messages;

    int count;

    boolean running = false;

    /**
     * Shared by every queue; runTasks and sendState index slots 0 to 5, so it must hold six
     * records before either runs.
     */
    static ItemRecord[] tasks;

    MessageQueue() {
        messages = new Message[40];
        for (int i = 0; i < 40; i++) {
            messages[i] = new Message();
        }
        count = 0;
    }

  final void runTasks() {
    int i = 0;
    while (i < 6) {
      ItemRecord task = tasks[i];
      task.reset();
      i++;
    }
  }

    final void enqueue(int command, int param1, int param2, char[] buffer) {
        synchronized (messages) {
            // At most forty enqueues may happen between clears, since count indexes the fixed
            // array directly.
            messages[count++].set(command, param1, param2, buffer);
            MainGame.instance.requestFrames(1);
        }
    }

    final void clear() {
        count = 0;
    }

    final void flush() {
        runTasks();
        clear();
    }

    final void start() {
        if (!running) {
            running = true;
            flush();
            // The remainder of nextInt by 6 lies in -5..5, so Math.abs yields a seat from 0 to 5.
            GameScreen2.instance.currentSeat = Math.abs(GameScreen2.instance.random.nextInt() % 6);
        }
    }

    final void stop() {
        if (running) {
            running = false;
            flush();
            MainGame.instance.setScreen(MainGame.instance.playMenu);
        }
    }

    final void send(char[] data, boolean flag) {
        enqueue(40, 0, 0, data);
    }

    final void sendState(int param) {
        GameScreen2.instance.updateTurn();
        char[] sendBuffer = new char[200];
        // Chars 0 to 2 are skipped because Message.set overwrites them with command, seat and
        // param.
        int writePos = 3;
        for (int i = 0; i < 6; i++) {
            sendBuffer[writePos++] = tasks[i].kind;
            if (!tasks[i].isEmpty()) {
                // Flag and label length are offset by 33, so a three-letter label's length is
                // stored as char 36.
                sendBuffer[writePos++] = (char) (tasks[i].flag + 33);
                writePos += DataUtil.encodeLong(sendBuffer, writePos, tasks[i].count, 8);
                char[] labelChars = tasks[i].label.toCharArray();
                sendBuffer[writePos++] = (char) (labelChars.length + 33);
                writePos += DataUtil.copyChars(sendBuffer, writePos, labelChars, 0, labelChars.length);
            }
        }
        enqueue(42, GameScreen2.instance.currentSeat, param, sendBuffer);
    }

    final void sendValue(int command, long value) {
        char[] msgBuffer = new char[11];
        DataUtil.encodeLong(msgBuffer, 3, value, 8);
        enqueue(43, command, 0, msgBuffer);
    }

    final void flushQueue() {
        stop();
    }
}
