// Stand-in for the Zebra RFID SDK (com.zebra.rfid.api3, not served): one tag read by the simulated
// handheld reader in RFIDReader. Written from the app's own calls, not from the real SDK.
package com.zebra.rfid.api3;

public class TagData {
    private final String tagID;

    public TagData(String tagID) {
        this.tagID = tagID;
    }

    public String getTagID() {
        return tagID;
    }
}
