package mainapp;

import javax.microedition.rms.RecordStore;

/**
 * Keeps each value as record 1 of a RecordStore named by its key, so it lasts across launches.
 */
public final class SettingsStore
{
    public static void saveValue(String key, String value)
    {
        try
        {
            // Opening with true creates an empty store for a new key.
            RecordStore store = RecordStore.openRecordStore(key, true);
            // A null value throws here and, like any failure below, is dropped with nothing saved.
            byte[] data = value.getBytes();
            // A new store has no records, so record 1 must be added before setRecord can replace
            // it.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns "" for a key never saved, or when the store can't be read.
     */
    public static String loadValue(String key)
    {
        String value = "";
        try
        {
            // A key never saved gets an empty store here, so it reads as "".
            RecordStore store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() > 0)
            {
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
        return value;
    }
}
