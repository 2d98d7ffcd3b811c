// Stand-in for Fabric Loader: the loader's game and config directories.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Path gameDir;

    private FabricLoader() {
        // The game dir is the --gameDir launch argument (read from the process's own command line,
        // so the agent sees it before main runs), else the working directory.
        List<String> args = List.of(ProcessHandle.current().info().arguments().orElse(new String[0]));
        int index = args.indexOf("--gameDir");
        String dir = index >= 0 && index + 1 < args.size() ? args.get(index + 1) : System.getProperty("user.dir");
        gameDir = Path.of(dir).toAbsolutePath().normalize();
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        Path config = gameDir.resolve("config");
        try {
            return Files.createDirectories(config);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
