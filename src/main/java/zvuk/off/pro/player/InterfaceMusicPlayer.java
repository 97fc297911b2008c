/*
 * Defines the player operations that the notification receivers call through
 * MainActivity.musicPlayer: track access, play, seek, pause, toggle, skip and destroy.
 */
package zvuk.off.pro.player;

import zvuk.off.pro.struc.item.Track;

public interface InterfaceMusicPlayer {

     Track getCurrentTrack();
     void setCurrentTrack(Track currentTrack);

    void playTrack();

    void seekTo(long seek);

    void pause();

    void destroy();

    boolean isPlay();

    void playPause();

    void next();

    void prev();

}
