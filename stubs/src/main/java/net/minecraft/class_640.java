// Stand-in for Minecraft's PlayerListEntry (class_640): a tab-list entry with its ping.
package net.minecraft;

import java.util.UUID;

public class class_640 {
    public final UUID uuid;
    public final String name;
    private int latency;

    public class_640(UUID uuid, String name, int latency) {
        this.uuid = uuid;
        this.name = name;
        this.latency = latency;
    }

    public int method_2959() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
