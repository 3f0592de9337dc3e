package hello;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Key/value settings kept in a MIDP record store, one record a pair. The pairs are read when it is
 * constructed; put changes them in memory and save writes them all back.
 */
public class Preferences {
    private String m_recordStoreName;
    private Hashtable m_values = new Hashtable();

    public Preferences(String recordStoreName) throws RecordStoreException {
        m_recordStoreName = recordStoreName;
        RecordStore rs = RecordStore.openRecordStore(m_recordStoreName, true);
        try {
            RecordEnumeration records = rs.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
                m_values.put(in.readUTF(), in.readUTF());
            }
        } catch (IOException ex) {
            throw new RecordStoreException(ex.toString());
        } finally {
            rs.closeRecordStore();
        }
    }

    public String get(String key) {
        return (String) m_values.get(key);
    }

    public void put(String key, String value) {
        m_values.put(key, value);
    }

    public void save() throws RecordStoreException {
        RecordStore rs = RecordStore.openRecordStore(m_recordStoreName, true);
        try {
            // The old records go first, so each key has one record however often it is saved.
            RecordEnumeration records = rs.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                rs.deleteRecord(records.nextRecordId());
            }
            for (Enumeration keys = m_values.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(key);
                out.writeUTF((String) m_values.get(key));
                rs.addRecord(bytes.toByteArray(), 0, bytes.size());
            }
        } catch (IOException ex) {
            throw new RecordStoreException(ex.toString());
        } finally {
            rs.closeRecordStore();
        }
    }
}
