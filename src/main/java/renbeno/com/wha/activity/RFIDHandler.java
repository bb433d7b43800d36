package renbeno.com.wha.activity;

import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.TagData;

/**
 * Connects RFIDActivity to the first available handheld reader, forwards its trigger and tag-read
 * events, and starts and stops its inventory.
 */
public class RFIDHandler implements RFIDReader.EventsListener {

    public interface ResponseHandlerInterface {
        void handleTagdata(TagData[] tagData);

        void handleTriggerPress(boolean pressed);
    }

    private ResponseHandlerInterface responseHandler;
    private RFIDReader reader;

    /**
     * Must run before onResume, since every reader event is forwarded to this handler.
     */
    public void onCreate(ResponseHandlerInterface activity) {
        responseHandler = activity;
    }

    /**
     * Connects and returns the status text shown on screen.
     */
    public String onResume() {
        // With no reader, reader is left as it was and only the status text comes back.
        if (RFIDReader.AVAILABLE.isEmpty()) {
            return "ไม่พบเครื่องอ่าน RFID";
        }
        // Always the first reader in the AVAILABLE list.
        reader = RFIDReader.AVAILABLE.get(0);
        reader.connect(this);
        return "เชื่อมต่อ " + reader.getName();
    }

    public void onPause() {
        if (reader != null) {
            reader.disconnect();
        }
    }

    public void onDestroy() {
        // Destroy only disconnects, the same as pause.
        onPause();
    }

    public void performInventory() {
        reader.startInventory();
    }

    public void stopInventory() {
        reader.stopInventory();
    }

    @Override
    public void eventReadNotify(TagData[] tags) {
        responseHandler.handleTagdata(tags);
    }

    @Override
    public void eventTriggerNotify(boolean pressed) {
        responseHandler.handleTriggerPress(pressed);
    }
}
