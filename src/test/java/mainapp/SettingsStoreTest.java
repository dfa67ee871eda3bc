/*
 * Checks that SettingsStore keeps a value across a second Phone.launch, that a key never saved
 * loads as an empty string, and that the later of two saves wins.
 */
package mainapp;

import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsStoreTest
{
    @Test
    public void aSavedValueOutlastsARestartAndTheLastSaveWins() throws Exception
    {
        Phone.adServer(null);
        Phone.launch("Store", "Ask", true);
        assertEquals("", SettingsStore.loadValue("never"));
        SettingsStore.saveValue("key", "first");
        SettingsStore.saveValue("key", "second");
        Phone.launch("Store", "Ask", false);
        assertEquals("second", SettingsStore.loadValue("key"));
    }
}
