/*
 * Stand-in for the file browser of the NetBeans MIDP components, which no reachable registry
 * serves. Written from MeditationTimer's calls only: a List that browses the JSR-75 file system,
 * roots first, showing folders and the files whose names end with the filter.
 */
package org.netbeans.microedition.lcdui.pda;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class FileBrowser extends List implements CommandListener {
    /** The list's select command: it opens the chosen folder; on a file it reaches the listener. */
    public static final Command SELECT_FILE_COMMAND = new Command("Select", Command.ITEM, 1);
    private static final String UP = "../";

    private CommandListener m_listener = null;
    private String m_filter = null;
    /** The folder shown, for example "c/music/"; "" is the list of roots. */
    private String m_folder = "";

    public FileBrowser(Display display) {
        super("", List.IMPLICIT);
        setSelectCommand(SELECT_FILE_COMMAND);
        super.setCommandListener(this);
        showFolder("");
    }

    public void setCommandListener(CommandListener listener) {
        m_listener = listener;
    }

    public void setFilter(String filter) {
        m_filter = "." + filter.toLowerCase();
    }

    public String getSelectedFileURL() {
        int index = getSelectedIndex();
        return index < 0 ? null : "file:///" + m_folder + getString(index);
    }

    public void commandAction(Command command, Displayable displayable) {
        int index = getSelectedIndex();
        String name = index < 0 ? "" : getString(index);
        if (command == SELECT_FILE_COMMAND && name.endsWith("/")) {
            showFolder(UP.equals(name) ? m_folder.substring(0, m_folder.lastIndexOf('/', m_folder.length() - 2) + 1)
                    : m_folder + name);
        } else if (m_listener != null) {
            m_listener.commandAction(command, this);
        }
    }

    private void showFolder(String folder) {
        try {
            Enumeration names;
            if (folder.length() == 0) {
                names = FileSystemRegistry.listRoots();
            } else {
                FileConnection connection = (FileConnection) Connector.open("file:///" + folder, Connector.READ);
                try {
                    names = connection.list();
                } finally {
                    connection.close();
                }
            }
            deleteAll();
            if (folder.length() > 0) {
                append(UP, null);
            }
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                if (name.endsWith("/") || m_filter == null || name.toLowerCase().endsWith(m_filter)) {
                    append(name, null);
                }
            }
            m_folder = folder;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
