/*
 * Stand-in for the QQForum community SDK (forum, ranking, score upload), which cannot be had:
 * the listener through which the SDK hands its server's replies to the game.
 */
package QQForum;

public interface InfoListener {

    void notifyInfo(boolean isStartCallback);
}
