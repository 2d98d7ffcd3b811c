// Stand-in for Fabric Loader: the client launcher. Calls every mod's "client" entrypoints, then
// starts the game.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.launch.MixinAgent;

public final class KnotClient {
    private KnotClient() {
    }

    public static void main(String[] args) throws Exception {
        initializeMods(args);
        Class.forName("net.minecraft.client.main.Main").getMethod("main", String[].class)
                .invoke(null, (Object) args);
    }

    /** Runs the "client" entrypoints of every mod, in order, like the launcher before the game starts. */
    public static void initializeMods(String[] args) throws ReflectiveOperationException {
        for (JsonObject mod : MixinAgent.mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) {
                continue;
            }
            for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString()
                        : entry.getAsString();
                ClientModInitializer initializer = (ClientModInitializer) Class.forName(name)
                        .getDeclaredConstructor().newInstance();
                initializer.onInitializeClient();
            }
        }
    }
}
