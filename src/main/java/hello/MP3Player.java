/*
 * Keeps a single media player: initializePlayer closes any player it already has, then creates,
 * realizes and prefetches a new one for the given locator at full volume, and playMp3File starts
 * it. So initializePlayer must run first. Failures are only printed.
 */
package hello;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MP3Player {
    private Player m_player = null;

    public void initializePlayer(String filePath){
        try {
            // The player of the file before is closed, so its resources are released.
            if (m_player != null) {
                m_player.close();
            }
            m_player = Manager.createPlayer(filePath);
            // Realizing comes before getControl, because an unrealized player cannot hand out its
            // controls.
            m_player.realize();
            VolumeControl vc = (VolumeControl) m_player.getControl("VolumeControl");
            if (vc != null) {
              // 100 is the top of the 0–100 level range.
              vc.setLevel(100);
            }
            m_player.prefetch();
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }
    public void playMp3File(){
        try {
            m_player.start();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
