// Stand-in for Minecraft's PlayerListEntry (class_640): a tab-list entry with its ping.
package net.minecraft;

public class class_640 {
    private int latency;

    public class_640(int latency) {
        this.latency = latency;
    }

    public int method_2959() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
