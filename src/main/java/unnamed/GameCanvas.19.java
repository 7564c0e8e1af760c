package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
    public Jackal jackal = null;

    public byte[] buffer;

    protected static int frameCounter;

    protected static int levelIndex;

    protected static int score2;

    public byte state = 1;
    public byte difficulty = 0;

    public boolean soundOn = true;

    public Image image = null;

    public boolean attacking;
    public boolean gunReloading;
    public boolean paused2;
    public Player music;


    /*
     * Plays the music track at the given index.
     */
    private void playMusic(int index) {
        // Any previous track is closed before a new one is made, so only one player holds the
        // audio at a time.
        if (music != null) {
            music.close(); music = null;
        }

        if (soundOn) {
            String[] musicPaths = { "/title.mid", "/opening.mid", "/bgm1.mid",
                    "/bgm2.mid", "/bgm3.mid", "/boss_intro.mid", "/clear.mid",
                    "/gamover.mid", "/boss_loop.mid" };

            // Load & realize the player (decodes the media resource).
            try {
                // The class of jackal is used only to reach the resource stream, so jackal must be
                // non-null here. index must be 0 to 8.
                music = Manager.createPlayer(((Object) jackal).getClass()
                        .getResourceAsStream(musicPaths[index]), "audio/midi");
                music.realize();
            } catch (MediaException ex0) {
                ex0.printStackTrace();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }

            /*
             * Stage and boss-loop tracks loop indefinitely (-1); the boss
             * intro reports its end to playerUpdate; the rest play once.
             */
            try {
                // If creation or realize failed above, music is null here and this call throws a
                // NullPointerException that is not caught.
                if (index >= 2 && index <= 4 || index == 8) {
                    music.setLoopCount(-1);
                } else if (index == 5) {
                    music.addPlayerListener(this);
                } else {
                    music.setLoopCount(1);
                }

                music.prefetch(); music.start();
            } catch (MediaException ex0) {
                ex0.printStackTrace();
            }
        }
    }

    private synchronized void stopMusic() {
        if (music != null && music.getState() != Player.CLOSED) {
            try {
                music.stop(); music.deallocate();
            } catch (MediaException ex0) {
                ex0.printStackTrace();
            }
        }
    }

    public final void hideNotify() {
        levelIndex = 0;

        stopMusic();
        // Pausing only applies in state 3 or with a difficulty set; otherwise hiding just stops
        // the music.
        if (state == 3 || difficulty > 0) {
            paused2 = true;

            resetPendingKey();
        }

        frameCounter = 0;

        System.out.println("hideNotify");
    }

    /*
     * Declared in the PlayerListener interface. When the boss intro ends,
     * the boss loop track is started.
     */
    public final void playerUpdate(Player player, String eventType,
            Object eventObject) {
        // END_OF_MEDIA is compared by reference, so only the constant's own instance matches. The
        // check on player skips events from a track already replaced by playMusic.
        if (player == music && eventType == PlayerListener.END_OF_MEDIA) {
            if (attacking && !gunReloading) {
                playMusic(8);
            }
            // Set even when the loop is not started, so a later end event cannot start the boss
            // loop a second time.
            gunReloading = true;
        }
    }

}
