// Stand-in for the Zebra RFID SDK (com.zebra.rfid.api3, not served): a simulated handheld reader
// (a device), written from RFIDHandler's calls, not from the real SDK. It has a set of tag ids in
// its field and a trigger. Events are delivered at once on the caller's thread. A run (test) puts
// readers in AVAILABLE, sets the field, and presses and releases the trigger.
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.List;

public class RFIDReader {

    public interface EventsListener {
        void eventReadNotify(TagData[] tags);

        void eventTriggerNotify(boolean pressed);
    }

    /** The readers in reach; empty means no reader is found. */
    public static final List<RFIDReader> AVAILABLE = new ArrayList<RFIDReader>();

    private final String name;
    private final List<String> field = new ArrayList<String>();
    private EventsListener listener;
    private boolean inventory;

    public RFIDReader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Connects; events go to the listener until disconnect. */
    public void connect(EventsListener listener) {
        // The SDK's connect() takes no listener and can throw; this one never fails.
        this.listener = listener;
    }

    public void disconnect() {
        listener = null;
        inventory = false;
    }

    /** While inventory runs, every tag in the field is reported, now and whenever the field changes. */
    public void startInventory() {
        inventory = true;
        report();
    }

    public void stopInventory() {
        inventory = false;
    }

    /** The tag ids now in the field; a tag listed twice is read twice. */
    public void setField(String... tagIds) {
        field.clear();
        for (String id : tagIds) {
            field.add(id);
        }
        report();
    }

    public void pressTrigger() {
        if (listener != null) {
            listener.eventTriggerNotify(true);
        }
    }

    public void releaseTrigger() {
        if (listener != null) {
            listener.eventTriggerNotify(false);
        }
    }

    private void report() {
        if (inventory && listener != null && !field.isEmpty()) {
            TagData[] tags = new TagData[field.size()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = new TagData(field.get(i));
            }
            listener.eventReadNotify(tags);
        }
    }
}
