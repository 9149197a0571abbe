/*
 * Loads five MIDI resources into byte arrays when the class is first used, then plays each request
 * through a fresh player built from the cached bytes. Only one player is active at a time.
 * currentSound marks a player that must be released, and lastSound blocks repeat requests for the
 * same index until stopPlayer resets it.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

    public static final String[] soundPaths = new String[]{
        "/snd/open.mid",
        "/snd/bet.mid",
        "/snd/popup.mid",
        "/snd/turnalert.mid",
        "/snd/win.mid",};
    /**
     * These are buffer sizes in the same order as the paths. A read fills at most this many bytes,
     * so a shorter resource leaves zeros at the end.
     */
    static int[] soundSizes = new int[]{2622, 164, 180, 174, 769};
    public static Player player;
    public static SoundPlayer instance = new SoundPlayer();
    public static int currentSound = -1;
    private static int lastSound = -2;
    /**
     * Static initializers run in text order, so this array is allocated before the static block
     * calls loadSounds.
     */
    static byte[][] soundData = new byte[instance.soundPaths.length][];


    static { loadSounds(); }

    public static final void loadSounds() {
        for (int i = 0; i < soundPaths.length; i++) {
            try {
                String soundFile = soundPaths[i];
                InputStream is = instance.getClass().getResourceAsStream(soundFile);
                soundData[i] = new byte[soundSizes[i]];
                int got = 0, n;
                // A read may return fewer bytes than asked, so the loop keeps reading until the
                // buffer is full or read returns -1 at end of stream.
                while (got < soundData[i].length && (n = is.read(soundData[i], got, soundData[i].length - got)) > 0) {
                    got += n;
                }
                is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static final void createPlayer(int soundIndex) {
        try {
            // The old player reference is dropped before the collector runs, so its memory can be
            // reclaimed before the new player is created.
            player = null;
            System.gc();
            ByteArrayInputStream bias;
            player = Manager.createPlayer(bias = new ByteArrayInputStream(soundData[soundIndex]), "audio/midi");
            bias.close();
            return;
        } catch (Exception ex) {
            return;
        }

    }

    public static final void play(int soundIndex) {
        playLooped(soundIndex, 1);
    }

    public static final void playLooped(int soundIndex, int loopCount) {
        if (soundIndex < 0) {
            return;
        }
        // The same index is ignored even after it finished playing, until stopPlayer sets -3,
        // which no index matches.
        if (lastSound == soundIndex) {
            return;
        }
        System.out.println(new StringBuffer().append("sound ").append(soundIndex).append(" Loop = ").append(loopCount).toString());
        // This is set before the attempt, so a sound that fails to start also blocks retries of
        // that index.
        lastSound = soundIndex;
        try {
            if (currentSound >= 0) {
                player.stop();
                player.deallocate();
                player.close();
                currentSound = -1;
            }
            createPlayer(soundIndex);
            player.prefetch();
            // Marked only once the player is made and prefetched, so a failed one is never stopped.
            currentSound = soundIndex;
            player.setLoopCount(loopCount);
            player.start();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    public static final void stop() {
        stopPlayer();
    }

    public static final void stopPlayer() {
        System.out.println("stop sound");
        try {
            if (currentSound >= 0) {
                player.stop();
                player.deallocate();
                player.close();
                currentSound = -1;
                // This runs only when a player was active, so a stop with nothing playing leaves
                // lastSound unchanged.
                lastSound = -3;
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }
}
