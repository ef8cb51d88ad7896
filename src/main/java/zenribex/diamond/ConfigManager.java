package zenribex.diamond;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Manages mod configuration files
 * Handles copying default configs from JAR resources to config directory
 */
public final class ConfigManager {
    /**
     * Created lazily on first call with no locking, so this assumes every caller runs on one
     * thread.
     */
    private static ConfigManager INSTANCE;

    private static final String MOD_ID = "extrainventory";
    /**
     * Each name is looked for under assets/extrainventory/ in the mod jar and copied into the
     * config directory on first launch.
     */
    private static final String[] CONFIG_FILES = {
            "item_weights.json",
            "item_categories.json",
            "item_lores.json",
            "item_values.json",
            "item_rarities.json"
    };

    private final Path configDir;

    private ConfigManager() {
        // The config directory is per mod, so two mods resolving the same MOD_ID would share these
        // files.
        this.configDir = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID);
    }

    public static ConfigManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConfigManager();
        }
        return INSTANCE;
    }

    /**
     * Get the config directory path
     */
    public Path getConfigDir() {
        return configDir;
    }

    /**
     * Initialize config directory and copy default configs if needed
     */
    public void initialize() {
        try {
            // Create config directory if it doesn't exist
            if (!Files.exists(configDir)) {
                // Failing here aborts the whole loop, so no default file is copied when the
                // directory cannot be made.
                Files.createDirectories(configDir);
                System.out.println("[ExtraInventory] Created config directory: " + configDir);
            }

            // Copy default configs if they don't exist
            for (String fileName : CONFIG_FILES) {
                // Each file is copied independently; a failure on one is logged and the rest are
                // still attempted.
                copyConfigIfMissing(fileName);
            }

            System.out.println("[ExtraInventory] Config initialization complete");
        } catch (IOException e) {
            System.err.println("[ExtraInventory] Failed to initialize config: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copy a config file from JAR resources to config directory if it doesn't exist
     */
    private void copyConfigIfMissing(String fileName) {
        Path targetPath = configDir.resolve(fileName);

        // Skip if already exists
        if (Files.exists(targetPath)) {
            System.out.println("[ExtraInventory] Config exists: " + fileName);
            return;
        }

        // Try to read from JAR resources
        String resourcePath = "assets/" + MOD_ID + "/" + fileName;
        try (InputStream is = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (is != null) {
                // The file was just checked to be absent, so REPLACE_EXISTING matters only if it
                // appears between the check and the copy.
                Files.copy(is, targetPath, StandardCopyOption.REPLACE_EXISTING);
                System.out.println("[ExtraInventory] Copied config: " + fileName);
            } else {
                System.err.println("[ExtraInventory] Resource not found: " + resourcePath);
            }
        } catch (IOException e) {
            System.err.println("[ExtraInventory] Failed to copy " + fileName + ": " + e.getMessage());
        }
    }

    /**
     * Get the path to a specific config file
     */
    public Path getConfigPath(String fileName) {
        return configDir.resolve(fileName);
    }

    /**
     * Check if a config file exists
     */
    public boolean configExists(String fileName) {
        return Files.exists(configDir.resolve(fileName));
    }

    /**
     * Reload the weight and rarity managers
     */
    public void reloadAllConfigs() {
        System.out.println("[ExtraInventory] Reloading all configurations...");

        // Only these two managers reload; the files for categories, lores and values are not
        // reread by this method.
        ItemWeightManager.getInstance().reload();
        ItemRarityManager.getInstance().reload();

        System.out.println("[ExtraInventory] Configuration reload complete");
    }
}
