/*
 * Keeps each value as record 1 of a record store named by its key: readData returns the stored
 * string or the given default, and writeData overwrites record 1 or adds it to an empty store, so
 * the two meet on record id 1.
 */
package com.torsato.utility;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps string values by key, each in a record store of the key's name, so they survive a
 * restart of the app.
 */
public class DataStore {

    public static String readData(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // Opening with create set leaves an empty store behind for an unknown key, and that
            // store reads as the default.
            RecordStore store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() > 0) {
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void writeData(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
