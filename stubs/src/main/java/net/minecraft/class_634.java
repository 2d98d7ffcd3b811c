// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the player list of the connection.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    public final Map<UUID, class_640> playerList = new LinkedHashMap<>();

    public void addPlayer(class_1657 player, int latency) {
        playerList.put(player.method_5667(), new class_640(latency));
    }

    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }
}
