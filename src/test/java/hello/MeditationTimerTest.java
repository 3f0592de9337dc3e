/*
 * Exercises the meditation timer MIDlet end to end by driving it as the emulator would, calling
 * its commandAction with its own commands and reading the form's items back. Before each test the
 * emulator's home is wiped and a fresh MIDlet is started through Headless, so no record store or
 * file from an earlier test leaks in. The emulator updates the screen and the progress text on its
 * own thread, so the helpers poll with short sleeps rather than reading at once. Tests that check
 * saved settings call start again, which replaces the midlet field with a MIDlet that reads what
 * the previous one wrote.
 */
package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.netbeans.microedition.lcdui.pda.FileBrowser;

/**
 * Each job of the MIDlet, run in MicroEmulator headless with file record stores and the JSR-75
 * file system under the test's user.home (see pom.xml).
 */
public class MeditationTimerTest {
    private static final File HOME = new File(System.getProperty("user.home"), ".microemulator");
    private MeditationTimer midlet;

    @Before
    public void startWithNoSettings() throws Exception {
        // Deleting first makes the MIDlet start with its defaults, which the first test checks as
        // "19" minutes and an empty music path.
        deleteTree(HOME);
        midlet = start();
    }

    @After
    public void exit() {
        midlet.exitMIDlet();
    }

    private static MeditationTimer start() throws Exception {
        // With "--rms file" records are written as files under HOME, so a second start in the same
        // test reads them and deleteTree can erase them.
        Headless.main(new String[] {"--rms", "file", "--impl", "org.microemu.cldc.file.FileSystem",
                "--appclassloader", "system", "hello.MeditationTimer"});
        return (MeditationTimer) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Children go first because a folder that still has entries cannot be deleted; listFiles gives
     * null for a plain or missing file, which ends the recursion.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }

    /** Waits for the emulator's thread to show the displayable. */
    private void awaitCurrent(Displayable expected) throws InterruptedException {
        // At most 50 waits of 50 ms, about 2.5 s; the final assertSame makes a timeout fail with
        // the expected and actual screen.
        for (int i = 0; i < 50 && midlet.getDisplay().getCurrent() != expected; i++) {
            Thread.sleep(50);
        }
        assertSame(expected, midlet.getDisplay().getCurrent());
    }

    private String awaitProgress(String expected) throws InterruptedException {
        // At most 40 waits of 50 ms, about 2 s; the text is returned instead of asserted so the
        // caller's assertEquals reports what was last seen.
        for (int i = 0; i < 40 && !expected.equals(midlet.getStringItemProgress().getText()); i++) {
            Thread.sleep(50);
        }
        return midlet.getStringItemProgress().getText();
    }

    private void enterMinutes(String text) throws InterruptedException {
        midlet.commandAction(midlet.getGoToEnterMinutesScreen(), midlet.getMainForm());
        // Waiting for the text box before setString ensures the command has switched screens;
        // callers wait for the main form themselves after OK.
        awaitCurrent(midlet.getEnterMinutesScreen());
        midlet.getEnterMinutesScreen().setString(text);
        midlet.commandAction(midlet.getOkCommand(), midlet.getEnterMinutesScreen());
    }

    /** Makes the files in the emulator's root c/ and picks the named one through the browser. */
    private String chooseFile(String folder, String[] files, String chosen) throws Exception {
        File dir = new File(HOME, "filesystem/c/" + folder);
        dir.mkdirs();
        for (int i = 0; i < files.length; i++) {
            new File(dir, files[i]).createNewFile();
        }
        midlet.commandAction(midlet.getSelectMp3FileCommand(), midlet.getMainForm());
        FileBrowser browser = midlet.getFileBrowser();
        awaitCurrent(browser);
        // The browser starts on the list of roots and each open lists one level, so the path is
        // walked one folder at a time.
        open(browser, "c/");
        open(browser, folder + "/");
        select(browser, chosen);
        // The browser forwards a command that does not open a folder to the MIDlet's listener,
        // which then reads the selected file.
        browser.commandAction(midlet.getOkCommand1(), browser);
        awaitCurrent(midlet.getMainForm());
        return "file:///c/" + folder + "/" + chosen;
    }

    /** What the emulator does when the user picks an entry of the browser. */
    private static void open(FileBrowser browser, String name) {
        select(browser, name);
        // An entry ending in "/" makes the browser show that folder instead of reaching the
        // listener.
        browser.commandAction(FileBrowser.SELECT_FILE_COMMAND, browser);
    }

    private static void select(List list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(name)) {
                list.setSelectedIndex(i, true);
                return;
            }
        }
        // The message lists every entry so a wrong folder or filter shows at once.
        fail(name + " is not listed in " + entries(list));
    }

    private static String entries(List list) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            names.append(list.getString(i)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void startShowsTheMainFormAndKeepsItOverPauseAndResume() throws Exception {
        Form form = midlet.getMainForm();
        awaitCurrent(form);
        assertEquals("Meditation Timer", form.getTitle());
        assertEquals("Duration in minutes:", midlet.getStringItemMeditationMinutes().getLabel());
        assertEquals("19", midlet.getStringItemMeditationMinutes().getText());
        assertEquals("Music to play:", midlet.getStringItemMusicToPlay().getLabel());
        assertEquals("", midlet.getStringItemMusicToPlay().getText());
        assertEquals("Progress:", midlet.getStringItemProgress().getLabel());
        // getCommands is not public, so reflection reads the commands in the order they were
        // added; each label gets a trailing comma, hence the comma at the end of the expected
        // string.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(form);
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) {
            labels.append(((Command) commands.elementAt(i)).getLabel().trim()).append(',');
        }
        assertEquals("Exit,Enter number of minutes,Select Mp3 File,Start Meditation,Cancel,", labels.toString());

        // Pause and resume must leave the main form current rather than switching screens.
        midlet.pauseApp();
        midlet.startApp();
        awaitCurrent(form);
    }

    @Test
    public void enteredMinutesAreShownAndTextIsRefused() throws Exception {
        enterMinutes("7");
        awaitCurrent(midlet.getMainForm());
        assertEquals("7", midlet.getStringItemMeditationMinutes().getText());

        enterMinutes("abc");
        awaitCurrent(midlet.getMainForm());
        assertEquals("7", midlet.getStringItemMeditationMinutes().getText());
    }

    @Test
    public void exitSavesTheSettingsForTheNextStart() throws Exception {
        enterMinutes("25");
        String url = chooseFile("bells", new String[] {"gong.mp3"}, "gong.mp3");
        midlet.commandAction(midlet.getStartTimeout(), midlet.getMainForm());
        midlet.commandAction(midlet.getExitCommand(), midlet.getMainForm());
        // Exit stops the count of the session.
        String stopped = midlet.getStringItemProgress().getText();
        // Waits longer than the roughly one-second step of the count, so a count still running
        // would have changed the text.
        Thread.sleep(1200);
        assertEquals(stopped, midlet.getStringItemProgress().getText());

        // HOME is not wiped here, so the new MIDlet loads what exit saved.
        midlet = start();
        assertEquals("25", midlet.getStringItemMeditationMinutes().getText());
        assertEquals(url, midlet.getStringItemMusicToPlay().getText());

        // 0 minutes are not saved: the 25 saved before stays, and each key keeps one record.
        enterMinutes("0");
        midlet.commandAction(midlet.getExitCommand(), midlet.getMainForm());
        midlet = start();
        assertEquals("25", midlet.getStringItemMeditationMinutes().getText());
        assertEquals(url, midlet.getStringItemMusicToPlay().getText());
        // Opened without create, so a missing store throws instead of counting zero; two records
        // are the minutes and the music path.
        RecordStore store = RecordStore.openRecordStore("Meditation_Timer_RS", false);
        assertEquals(2, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void browserListsFoldersAndOnlyMp3Files() throws Exception {
        new File(HOME, "filesystem/c/music").mkdirs();
        // A .txt file next to the mp3 files checks that the browser filters by extension.
        new File(HOME, "filesystem/c/music/notes.txt").createNewFile();
        String url = chooseFile("music", new String[] {"one.mp3", "two.mp3"}, "two.mp3");
        assertEquals(url, midlet.getStringItemMusicToPlay().getText());

        FileBrowser browser = midlet.getFileBrowser();
        String listed = entries(browser);
        // The file system gives no fixed order, so both orders are accepted.
        assertTrue(listed, listed.equals("../ one.mp3 two.mp3") || listed.equals("../ two.mp3 one.mp3"));
        // Going up from "c/music/" cuts after the '/' found before its last character, index 1,
        // giving "c/"; from "c/" none is found, index -1, giving "" and the roots list.
        open(browser, "../");
        assertEquals("../ music/", entries(browser));
        open(browser, "../");
        assertEquals("c/", entries(browser));
    }

    @Test
    public void startPlaysTheChosenFileWhenTheMinutesHavePassed() throws Exception {
        String url = chooseFile("music", new String[] {"bell.mp3"}, "bell.mp3");
        // Zero minutes ends the session at once, so the music starts within the wait.
        enterMinutes("0");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The player reports on standard output, so it is captured with autoflush and always
        // restored in finally for the other tests.
        System.setOut(new PrintStream(printed, true));
        try {
            midlet.commandAction(midlet.getStartTimeout(), midlet.getMainForm());
            assertEquals("0 : 0", awaitProgress("0 : 0"));
            // Gives the player time to print after progress shows the end.
            Thread.sleep(200);
            // Start after the session has ended plays again.
            midlet.getStringItemProgress().setText("");
            midlet.commandAction(midlet.getStartTimeout(), midlet.getMainForm());
            assertEquals("0 : 0", awaitProgress("0 : 0"));
            Thread.sleep(200);
        } finally {
            System.setOut(out);
        }
        String played = "Playing " + url + " at volume 100\n";
        assertEquals(played + played, printed.toString());
    }

    @Test
    public void cancelStopsTheCountAndTheNextStartBeginsAtZero() throws Exception {
        // The default of 19 minutes keeps the count running through the whole test.
        midlet.commandAction(midlet.getStartTimeout(), midlet.getMainForm());
        assertEquals("0 : 1", awaitProgress("0 : 1"));
        // Start while counting begins again at 0, and only one count goes on.
        midlet.commandAction(midlet.getStartTimeout(), midlet.getMainForm());
        assertEquals("0 : 0", awaitProgress("0 : 0"));
        Thread.sleep(1500);
        assertEquals("0 : 1", midlet.getStringItemProgress().getText());
        midlet.commandAction(midlet.getScreenCommandCancel(), midlet.getMainForm());
        String stopped = midlet.getStringItemProgress().getText();
        Thread.sleep(1500);
        assertEquals(stopped, midlet.getStringItemProgress().getText());

        // Cleared so the "0 : 0" awaited next can only come from this Start.
        midlet.getStringItemProgress().setText("");
        midlet.commandAction(midlet.getStartTimeout(), midlet.getMainForm());
        assertEquals("0 : 0", awaitProgress("0 : 0"));
    }
}
