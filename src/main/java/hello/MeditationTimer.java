package hello;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import org.netbeans.microedition.lcdui.pda.FileBrowser;


/**
 * Meditation timer MIDlet. It counts seconds on a java.util.Timer and plays the chosen MP3 once
 * the entered number of minutes has passed. The file path and the minutes persist in a record
 * store between runs.
 */
public class MeditationTimer extends MIDlet implements CommandListener {
    /**
     * The record store name and the two keys under which the file path and the minutes are saved
     * on exit and read back in the constructor.
     */
    private static String RECORD_STORE_NAME="Meditation_Timer_RS";
    private static String  RS_FIELD_FILE_PATH = "FilePath";
    private static String RS_FIELD_NO_MINUTES="Minutes";
    
    private boolean midletPaused = false;
    /**
     * Seconds elapsed in the current session. The timer thread reads and increments it, and the
     * Start and Cancel commands reset it to 0.
     */
    private int intCounter=0;
    /**
     * The task last scheduled by Start Meditation, and the one Cancel acts on.
     */
    private TestTimerTask m_timerTask=null;
    private Timer m_timer=null;
    private String m_selectedFile=null;
    private MP3Player m_mp3Player=new MP3Player();
    private Preferences m_preferences=null;
    /**
     * Meditation length in minutes. 0 means nothing was stored or entered yet.
     */
    private int m_timeout=0;
    
    //<editor-fold defaultstate="collapsed" desc=" Generated Fields ">//GEN-BEGIN:|fields|0|
    private Command exitCommand;
    private Command okCommand;
    private Command okCommand1;
    private Command selectMp3FileCommand;
    private Command startTimeout;
    private Command cancelCommand;
    private Command goToEnterMinutesScreen;
    private Command cancelCommand1;
    private Command screenCommandCancel;
    private Form mainForm;
    private StringItem stringItemMeditationMinutes;
    private StringItem stringItemMusicToPlay;
    private Spacer spacer;
    private StringItem stringItemProgress;
    private FileBrowser fileBrowser;
    private TextBox enterMinutesScreen;
    //</editor-fold>//GEN-END:|fields|0|

    /**
     * The MeditationTimer constructor.
     */
    public MeditationTimer() {
        try {
            // Loads the saved settings before any UI exists, so the getters below can show them as
            // initial values.
            m_preferences = new Preferences(RECORD_STORE_NAME);
            if (m_preferences != null){
                String filePath = m_preferences.get(RS_FIELD_FILE_PATH);
                String minutes=m_preferences.get(RS_FIELD_NO_MINUTES);
                if (filePath != null){
                    m_selectedFile=filePath;
                    // Prepares the player for the stored file at startup, so Start can play
                    // without choosing the file again.
                    m_mp3Player.initializePlayer(m_selectedFile);
                }
                if (minutes != null){
                    // The minutes are stored as decimal text, for example "25", which gives a
                    // timeout of 25.
                    m_timeout=Integer.valueOf(minutes);
                }
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: initialize ">//GEN-BEGIN:|0-initialize|0|0-preInitialize
    /**
     * Initializes the application. It is called only once when the MIDlet is started. The method is called before the <code>startMIDlet</code> method.
     */
    private void initialize() {//GEN-END:|0-initialize|0|0-postInitialize
        //write pre-initialize user code here
        //write post-initialize user code here
    }//GEN-BEGIN:|0-initialize|1|
    //</editor-fold>//GEN-END:|0-initialize|1|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: startMIDlet ">//GEN-BEGIN:|3-startMIDlet|0|3-preAction
    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startMIDlet() {//GEN-END:|3-startMIDlet|0|3-postAction
        // write pre-action user code here
        switchDisplayable(null, getMainForm());//GEN-LINE:|3-startMIDlet|1|3-postAction
        // write post-action user code here
    }//GEN-BEGIN:|3-startMIDlet|2|
    //</editor-fold>//GEN-END:|3-startMIDlet|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: resumeMIDlet ">//GEN-BEGIN:|4-resumeMIDlet|0|4-preAction
    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet() {//GEN-END:|4-resumeMIDlet|0|4-postAction
        // write pre-action user code here
//GEN-LINE:|4-resumeMIDlet|1|4-postAction
        // write post-action user code here
    }//GEN-BEGIN:|4-resumeMIDlet|2|
    //</editor-fold>//GEN-END:|4-resumeMIDlet|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: switchDisplayable ">//GEN-BEGIN:|5-switchDisplayable|0|5-preSwitch
    /**
     * Switches a current displayable in a display. The <code>display</code> instance is taken from <code>getDisplay</code> method. This method is used by all actions in the design for switching displayable.
     * @param alert the Alert which is temporarily set to the display; if <code>null</code>, then <code>nextDisplayable</code> is set immediately
     * @param nextDisplayable the Displayable to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {//GEN-END:|5-switchDisplayable|0|5-preSwitch
        // write pre-switch user code here
        Display display = getDisplay();//GEN-BEGIN:|5-switchDisplayable|1|5-postSwitch
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }//GEN-END:|5-switchDisplayable|1|5-postSwitch
        // write post-switch user code here
    }//GEN-BEGIN:|5-switchDisplayable|2|
    //</editor-fold>//GEN-END:|5-switchDisplayable|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: commandAction for Displayables ">//GEN-BEGIN:|7-commandAction|0|7-preCommandAction
    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {//GEN-END:|7-commandAction|0|7-preCommandAction
        // write pre-action user code here
        if (displayable == enterMinutesScreen) {//GEN-BEGIN:|7-commandAction|1|291-preAction
            if (command == okCommand) {//GEN-END:|7-commandAction|1|291-preAction
                // write pre-action user code here
                try {
                    // Parsed first: text that is not a whole number leaves the minutes and the
                    // label as they were.
                    m_timeout=Integer.valueOf(enterMinutesScreen.getString());
                    stringItemMeditationMinutes.setText(enterMinutesScreen.getString());//GEN-LINE:|7-commandAction|2|291-postAction
                } catch (NumberFormatException e) {
                }
                // write post-action user code here
                switchDisplayable(null,getMainForm());//GEN-LINE:|7-commandAction|3|295-postAction
                // write post-action user code here
            }//GEN-BEGIN:|7-commandAction|4|297-postAction
            // write post-action user code here
        } else if (displayable == fileBrowser) {//GEN-END:|7-commandAction|4|297-postAction
            if (command == FileBrowser.SELECT_FILE_COMMAND) {
//GEN-LINE:|7-commandAction|5|304-preAction
                // write pre-action user code here
            } else if (command == okCommand1) {//GEN-BEGIN:|7-commandAction|6|309-preAction
            // write pre-action user code here
                m_selectedFile=fileBrowser.getSelectedFileURL();
                stringItemMusicToPlay.setText(m_selectedFile);
                m_mp3Player.initializePlayer(m_selectedFile);
                switchDisplayable(null,getMainForm());//GEN-LINE:|7-commandAction|8|302-postAction
                // write post-action user code here
            }
        } else if (displayable == mainForm) {//GEN-END:|7-commandAction|8|302-postAction
// write post-action user code here
if (command == exitCommand) {//GEN-END:|7-commandAction|9|17-preAction
                // write pre-action user code here
                if (m_preferences != null){
                    try {
                        // A null selection skips the put, so any path saved earlier stays in the
                        // store.
                        if (m_selectedFile != null) {
                            m_preferences.put(RS_FIELD_FILE_PATH, m_selectedFile);
                        }
                        // Only a positive timeout is written. With 0, a value saved earlier stays
                        // in the store.
                        if (m_timeout > 0){
                            m_preferences.put(RS_FIELD_NO_MINUTES, String.valueOf(m_timeout));
                        }
                        // Runs after both puts, so it covers whichever keys were updated above.
                        m_preferences.save();
                    } catch (RecordStoreException ex) {
                        ex.printStackTrace();
                    }
                }
                // Settings are saved before exit, because exitMIDlet ends the MIDlet right away.
                exitMIDlet();//GEN-LINE:|7-commandAction|10|17-postAction
                // write post-action user code here
} else if (command == goToEnterMinutesScreen) {//GEN-END:|7-commandAction|11|292-preAction
            // write pre-action user code here
                switchDisplayable(null, getEnterMinutesScreen());//GEN-LINE:|7-commandAction|12|292-postAction
                // write post-action user code here
            } else if (command == screenCommandCancel) {//GEN-BEGIN:|7-commandAction|13|323-preAction
                // write pre-action user code here
                if (m_timerTask != null) {
                    // cancel() stops future runs of this task only. The Timer object is left as it
                    // is.
                    m_timerTask.cancel();
                }
                // Resets the count so the next Start begins from 0 : 0.
                intCounter=0;//GEN-LINE:|7-commandAction|14|323-postAction
// write post-action user code here
            } else if (command == selectMp3FileCommand) {//GEN-END:|7-commandAction|15|16-preAction
                // write pre-action user code here
                switchDisplayable(null, getFileBrowser());//GEN-LINE:|7-commandAction|16|16-postAction
                // write post-action user code here
            } else if (command == startTimeout) {//GEN-BEGIN:|7-commandAction|17|293-preAction
                // write pre-action user code here
                try {
                    // Reads the label rather than m_timeout, so whatever the label shows is what
                    // gets timed.
                    m_timeout=Integer.valueOf(stringItemMeditationMinutes.getText());
                } catch (Exception e){
                    // Non-numeric label text falls back to 19 minutes, the same default the label
                    // starts with.
                    m_timeout = 19;
                }
                // Each Start stops the Timer of the session before, counts again from 0 and
                // creates a new task and Timer.
                if (m_timer != null) {
                    m_timer.cancel();
                }
                intCounter=0;
                m_timerTask = new TestTimerTask(this);
                m_timer = new Timer();
                    // A delay of 0 makes the first run happen at once with intCounter 0, and the
                    // 1000 ms period makes each following run one second later.
                    m_timer.schedule(m_timerTask, 0, 1000);                

                // Shows the value actually in use, including the fallback of 19.
                stringItemMeditationMinutes.setText(String.valueOf(m_timeout));
                stringItemMusicToPlay.setText(m_selectedFile);
                // write post-action user code here
            }//GEN-BEGIN:|7-commandAction|19|7-postCommandAction
        }//GEN-END:|7-commandAction|19|7-postCommandAction
        // write post-action user code here
    }//GEN-BEGIN:|7-commandAction|20|
    //</editor-fold>//GEN-END:|7-commandAction|20|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getExitCommand ">//GEN-BEGIN:|17-getter|0|17-preInit
    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command getExitCommand() {
        if (exitCommand == null) {//GEN-END:|17-getter|0|17-preInit
            // write pre-init user code here
            exitCommand = new Command("Exit", Command.EXIT, 0);//GEN-LINE:|17-getter|1|17-postInit
            // write post-init user code here
        }//GEN-BEGIN:|17-getter|2|
        return exitCommand;
    }
    //</editor-fold>//GEN-END:|17-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getMainForm ">//GEN-BEGIN:|11-getter|0|11-preInit
    /**
     * Returns an initiliazed instance of mainForm component.
     * @return the initialized component instance
     */
    public Form getMainForm() {
        if (mainForm == null) {//GEN-END:|11-getter|0|11-preInit
            // write pre-init user code here
            mainForm = new Form("Meditation Timer", new Item[]{getStringItemMeditationMinutes(), getStringItemMusicToPlay(), getSpacer(), getStringItemProgress()});//GEN-BEGIN:|11-getter|1|11-postInit
            mainForm.addCommand(getExitCommand());
            mainForm.addCommand(getGoToEnterMinutesScreen());
            mainForm.addCommand(getSelectMp3FileCommand());
            mainForm.addCommand(getStartTimeout());
            mainForm.addCommand(getScreenCommandCancel());
            mainForm.setCommandListener(this);//GEN-END:|11-getter|1|11-postInit
            // write post-init user code here
        }//GEN-BEGIN:|11-getter|2|
        return mainForm;
    }
    //</editor-fold>//GEN-END:|11-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getOkCommand ">//GEN-BEGIN:|295-getter|0|295-preInit
    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command getOkCommand() {
        if (okCommand == null) {//GEN-END:|295-getter|0|295-preInit
            // write pre-init user code here
            okCommand = new Command("Ok", Command.OK, 0);//GEN-LINE:|295-getter|1|295-postInit
            // write post-init user code here
        }//GEN-BEGIN:|295-getter|2|
        return okCommand;
    }
    //</editor-fold>//GEN-END:|295-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getOkCommand1 ">//GEN-BEGIN:|299-getter|0|299-preInit
    /**
     * Returns an initiliazed instance of okCommand1 component.
     * @return the initialized component instance
     */
    public Command getOkCommand1() {
        if (okCommand1 == null) {//GEN-END:|299-getter|0|299-preInit
            // write pre-init user code here
            okCommand1 = new Command("Ok", Command.OK, 0);//GEN-LINE:|299-getter|1|299-postInit
            // write post-init user code here
        }//GEN-BEGIN:|299-getter|2|
        return okCommand1;
    }
    //</editor-fold>//GEN-END:|299-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getFileBrowser ">//GEN-BEGIN:|24-getter|0|24-preInit
    /**
     * Returns an initiliazed instance of fileBrowser component.
     * @return the initialized component instance
     */
    public FileBrowser getFileBrowser() {
        if (fileBrowser == null) {//GEN-END:|24-getter|0|24-preInit
            // write pre-init user code here
            fileBrowser = new FileBrowser(getDisplay());//GEN-BEGIN:|24-getter|1|24-postInit
            fileBrowser.setTitle("fileBrowser");
            fileBrowser.setCommandListener(this);
            // Limits the browser to files matching "mp3".
            fileBrowser.setFilter("mp3");
            fileBrowser.addCommand(FileBrowser.SELECT_FILE_COMMAND);
            fileBrowser.addCommand(getOkCommand1());//GEN-END:|24-getter|1|24-postInit
            // write post-init user code here
        }//GEN-BEGIN:|24-getter|2|
        return fileBrowser;
    }
    //</editor-fold>//GEN-END:|24-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getSelectMp3FileCommand ">//GEN-BEGIN:|16-getter|0|16-preInit
    /**
     * Returns an initiliazed instance of selectMp3FileCommand component.
     * @return the initialized component instance
     */
    public Command getSelectMp3FileCommand() {
        if (selectMp3FileCommand == null) {//GEN-END:|16-getter|0|16-preInit
            // write pre-init user code here
            selectMp3FileCommand = new Command("Select Mp3 File", Command.SCREEN, 0);//GEN-LINE:|16-getter|1|16-postInit
            // write post-init user code here
        }//GEN-BEGIN:|16-getter|2|
        return selectMp3FileCommand;
    }
    //</editor-fold>//GEN-END:|16-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getStartTimeout ">//GEN-BEGIN:|26-getter|0|26-preInit
    /**
     * Returns an initiliazed instance of startTimeout component.
     * @return the initialized component instance
     */
    public Command getStartTimeout() {
        if (startTimeout == null) {//GEN-END:|26-getter|0|26-preInit
            // write pre-init user code here
            startTimeout = new Command("Start Meditation", Command.SCREEN, 0);//GEN-LINE:|26-getter|1|26-postInit
            // write post-init user code here
        }//GEN-BEGIN:|26-getter|2|
        return startTimeout;
    }
    //</editor-fold>//GEN-END:|26-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getCancelCommand ">//GEN-BEGIN:|27-getter|0|27-preInit
    /**
     * Returns an initiliazed instance of cancelCommand component.
     * @return the initialized component instance
     */
    public Command getCancelCommand() {
        if (cancelCommand == null) {//GEN-END:|27-getter|0|27-preInit
            // write pre-init user code here
            cancelCommand = new Command("Cancel", Command.CANCEL, 0);//GEN-LINE:|27-getter|1|27-postInit
            // write post-init user code here
        }//GEN-BEGIN:|27-getter|2|
        return cancelCommand;
    }
    //</editor-fold>//GEN-END:|27-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getStringItemMeditationMinutes ">//GEN-BEGIN:|38-getter|0|38-preInit
    /**
     * Returns an initiliazed instance of stringItemMeditationMinutes component.
     * @return the initialized component instance
     */
    public StringItem getStringItemMeditationMinutes() {
        if (stringItemMeditationMinutes == null) {//GEN-END:|38-getter|0|38-preInit
            // write pre-init user code here
            String timeout="19";
            if (m_timeout > 0)
                timeout = String.valueOf(m_timeout);
            // commandAction parses this text when Start is pressed, so it must stay a plain
            // integer.
            stringItemMeditationMinutes = new StringItem("Duration in minutes:", timeout, Item.PLAIN);//GEN-LINE:|38-getter|1|38-postInit
            // write post-init user code here
        }//GEN-BEGIN:|38-getter|2|
        return stringItemMeditationMinutes;
    }
    //</editor-fold>//GEN-END:|38-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getGoToEnterMinutesScreen ">//GEN-BEGIN:|44-getter|0|44-preInit
    /**
     * Returns an initiliazed instance of goToEnterMinutesScreen component.
     * @return the initialized component instance
     */
    public Command getGoToEnterMinutesScreen() {
        if (goToEnterMinutesScreen == null) {//GEN-END:|44-getter|0|44-preInit
            // write pre-init user code here
            goToEnterMinutesScreen = new Command("Enter number of minutes", Command.SCREEN, 0);//GEN-LINE:|44-getter|1|44-postInit
            // write post-init user code here
        }//GEN-BEGIN:|44-getter|2|
        return goToEnterMinutesScreen;
    }
    //</editor-fold>//GEN-END:|44-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getEnterMinutesScreen ">//GEN-BEGIN:|45-getter|0|45-preInit
    /**
     * Returns an initiliazed instance of enterMinutesScreen component.
     * @return the initialized component instance
     */
    public TextBox getEnterMinutesScreen() {
        if (enterMinutesScreen == null) {//GEN-END:|45-getter|0|45-preInit
            // write pre-init user code here
            enterMinutesScreen = new TextBox("Enter number of minutes:", "", 100, TextField.ANY);//GEN-BEGIN:|45-getter|1|45-postInit
            enterMinutesScreen.addCommand(getOkCommand());
            enterMinutesScreen.setCommandListener(this);//GEN-END:|45-getter|1|45-postInit
            // write post-init user code here
        }//GEN-BEGIN:|45-getter|2|
        return enterMinutesScreen;
    }
    //</editor-fold>//GEN-END:|45-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getStringItemMusicToPlay ">//GEN-BEGIN:|50-getter|0|50-preInit
    /**
     * Returns an initiliazed instance of stringItemMusicToPlay component.
     * @return the initialized component instance
     */
    public StringItem getStringItemMusicToPlay() {
        if (stringItemMusicToPlay == null) {//GEN-END:|50-getter|0|50-preInit
            // write pre-init user code here
            String filePath="";
            // With no stored path, the item starts with an empty string.
            if (m_selectedFile != null)
                filePath=m_selectedFile;
            stringItemMusicToPlay = new StringItem("Music to play:", filePath);//GEN-LINE:|50-getter|1|50-postInit
            // write post-init user code here
        }//GEN-BEGIN:|50-getter|2|
        return stringItemMusicToPlay;
    }
    //</editor-fold>//GEN-END:|50-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getSpacer ">//GEN-BEGIN:|52-getter|0|52-preInit
    /**
     * Returns an initiliazed instance of spacer component.
     * @return the initialized component instance
     */
    public Spacer getSpacer() {
        if (spacer == null) {//GEN-END:|52-getter|0|52-preInit
            // write pre-init user code here
            spacer = new Spacer(16, 1);//GEN-LINE:|52-getter|1|52-postInit
            // write post-init user code here
        }//GEN-BEGIN:|52-getter|2|
        return spacer;
    }
    //</editor-fold>//GEN-END:|52-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getStringItemProgress ">//GEN-BEGIN:|54-getter|0|54-preInit
    /**
     * Returns an initiliazed instance of stringItemProgress component.
     * @return the initialized component instance
     */
    public StringItem getStringItemProgress() {
        if (stringItemProgress == null) {//GEN-END:|54-getter|0|54-preInit
            // write pre-init user code here
            stringItemProgress = new StringItem("Progress:", null);//GEN-LINE:|54-getter|1|54-postInit
            // write post-init user code here
        }//GEN-BEGIN:|54-getter|2|
        return stringItemProgress;
    }
    //</editor-fold>//GEN-END:|54-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getCancelCommand1 ">//GEN-BEGIN:|56-getter|0|56-preInit
    /**
     * Returns an initiliazed instance of cancelCommand1 component.
     * @return the initialized component instance
     */
    public Command getCancelCommand1() {
        if (cancelCommand1 == null) {//GEN-END:|56-getter|0|56-preInit
            // write pre-init user code here
            cancelCommand1 = new Command("Cancel", Command.CANCEL, 0);//GEN-LINE:|56-getter|1|56-postInit
            // write post-init user code here
        }//GEN-BEGIN:|56-getter|2|
        return cancelCommand1;
    }
    //</editor-fold>//GEN-END:|56-getter|2|

    //<editor-fold defaultstate="collapsed" desc=" Generated Method: getScreenCommandCancel ">//GEN-BEGIN:|60-getter|0|60-preInit
    /**
     * Returns an initiliazed instance of screenCommandCancel component.
     * @return the initialized component instance
     */
    public Command getScreenCommandCancel() {
        if (screenCommandCancel == null) {//GEN-END:|60-getter|0|60-preInit
            // write pre-init user code here
            screenCommandCancel = new Command("Cancel ", Command.SCREEN, 0);//GEN-LINE:|60-getter|1|60-postInit
            // write post-init user code here
        }//GEN-BEGIN:|60-getter|2|
        return screenCommandCancel;
    }
    //</editor-fold>//GEN-END:|60-getter|2|

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Called when MIDlet is started.
     * Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
        // startApp runs again after every pause. initialize() and startMIDlet() run only on the
        // first call, when midletPaused is still false.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        // Cleared in both branches, so the next pauseApp/startApp pair is treated as a resume.
        midletPaused = false;
    }

    /**
     * Called when MIDlet is paused.
     */
    public void pauseApp() {
        midletPaused = true;
    }

    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {
        if (m_timer != null) {
            m_timer.cancel();
        }
    }

    /**
     * Fires once per second on the Timer's thread. It writes the elapsed time into the progress
     * item and starts playback when the count reaches m_timeout minutes. Because it is nested, it
     * reads and writes the owner's private fields directly.
     */
    private static class TestTimerTask extends TimerTask {
      private final MeditationTimer owner;

      private TestTimerTask(final MeditationTimer timer) {
        this.owner = timer;
      }

      public final void run() {
          // For intCounter 125, minutes is 2 and seconds is 5, shown as "2 : 5". Seconds are not
          // zero-padded.
          int minutes=owner.intCounter/60;
          int seconds= owner.intCounter - (minutes*60);
          String timeElapsed=minutes+" : "+seconds;
          owner.stringItemProgress.setText(timeElapsed);
          // Fires on the exact tick where the count equals the target. For 19 minutes that is
          // 1140, when the progress shows "19 : 0". With m_timeout 0 it fires on the first run.
          if (owner.intCounter == (owner.m_timeout*60)){
              // Cancelling stops later runs, but this run still goes on to play the file and
              // increment the counter.
              cancel();
              owner.m_mp3Player.playMp3File();
          }
          // The increment comes after the comparison, so the first run shows and tests 0.
          owner.intCounter++;
      }
    }

}
