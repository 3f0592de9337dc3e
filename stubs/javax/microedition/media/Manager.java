/*
 * Stand-in for the phone's media system. It replaces MicroEmulator's Manager, whose
 * createPlayer(String) gives null for every locator. The locator is opened through the emulator's
 * FileConnection, so a missing file fails as on a device; the player makes no sound and reports on
 * standard output what it would play.
 */
package javax.microedition.media;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.control.VolumeControl;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        FileConnection file = (FileConnection) Connector.open(locator, Connector.READ);
        try {
            file.openInputStream().close();
        } finally {
            file.close();
        }
        return new FilePlayer(locator);
    }

    private static class FilePlayer implements Player, VolumeControl {
        private final String m_locator;
        private int m_state = UNREALIZED;
        private int m_level = 100;

        FilePlayer(String locator) {
            m_locator = locator;
        }

        public void realize() {
            m_state = REALIZED;
        }

        public void prefetch() {
            m_state = PREFETCHED;
        }

        public void start() {
            m_state = STARTED;
            System.out.println("Playing " + m_locator + " at volume " + m_level);
        }

        /**
         * MMAPI's stop pauses a started player and moves it to PREFETCHED; here it does nothing
         * and getState stays STARTED.
         */
        public void stop() {
        }

        public void deallocate() {
        }

        public void close() {
        }

        public long setMediaTime(long now) {
            return 0;
        }

        public long getMediaTime() {
            return 0;
        }

        public int getState() {
            return m_state;
        }

        public long getDuration() {
            return 0;
        }

        public String getContentType() {
            return null;
        }

        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return null;
        }

        public Control getControl(String type) {
            return "VolumeControl".equals(type) ? this : null;
        }

        public void setMute(boolean mute) {
        }

        public boolean isMuted() {
            return false;
        }

        /**
         * MMAPI clamps the level to 0 to 100 and returns the level set; this stub keeps and
         * returns any value.
         */
        public int setLevel(int level) {
            m_level = level;
            return level;
        }

        public int getLevel() {
            return m_level;
        }
    }
}
