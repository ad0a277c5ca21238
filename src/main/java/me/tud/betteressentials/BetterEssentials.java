/*
 * Plugin entry point that sets up the state every command reads. onEnable stores the static
 * instance and picks a skin manager that matches the server version. If none matches it disables
 * the plugin; otherwise it writes the default config.yml and messages.yml, caches the spawn
 * location and message strings, and binds each command name to an executor. Commands reach this
 * state through getInstance() and the static message fields, which stay null until onEnable has
 * run reloadConfigValues. reloadConfig extends the Bukkit method so that messages.yml and the
 * cached values are refreshed as well.
 */
package me.tud.betteressentials;

import me.tud.betteressentials.commands.BetterEssentialsCommand;
import me.tud.betteressentials.commands.BroadcastCommand;
import me.tud.betteressentials.commands.CenterCommand;
import me.tud.betteressentials.commands.CraftCommand;
import me.tud.betteressentials.commands.EnchantCommand;
import me.tud.betteressentials.commands.FeedCommand;
import me.tud.betteressentials.commands.FlyCommand;
import me.tud.betteressentials.commands.GamemodeCommands;
import me.tud.betteressentials.commands.GiveCommands;
import me.tud.betteressentials.commands.GodCommand;
import me.tud.betteressentials.commands.GoThereCommand;
import me.tud.betteressentials.commands.HatCommand;
import me.tud.betteressentials.commands.HealCommand;
import me.tud.betteressentials.commands.ItemEditCommand;
import me.tud.betteressentials.commands.KillCommands;
import me.tud.betteressentials.commands.PlayerCountCommand;
import me.tud.betteressentials.commands.RawMessageCommands;
import me.tud.betteressentials.commands.SkinCommand;
import me.tud.betteressentials.commands.SkullCommand;
import me.tud.betteressentials.commands.SpawnCommands;
import me.tud.betteressentials.commands.SpeedCommands;
import me.tud.betteressentials.commands.SudoCommand;
import me.tud.betteressentials.commands.SuicideCommand;
import me.tud.betteressentials.commands.TeleportCommands;
import me.tud.betteressentials.commands.TimeCommand;
import me.tud.betteressentials.events.OnJoinEvent;
import me.tud.betteressentials.files.MessagesConfig;
import me.tud.betteressentials.utils.UpdateChecker;
import me.tud.betteressentials.utils.skinmanager.SkinManager;
import me.tud.betteressentials.utils.skinmanager.versions.SkinManager_1_17_R1;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class BetterEssentials extends JavaPlugin {

    /**
     * Assigned first thing in onEnable and null before that, so getInstance() is only useful once
     * the plugin is enabled.
     */
    private static BetterEssentials instance;

    // To ensure version compatibility
    public SkinManager skinManager;
    /**
     * Holds the version segment of the server's package name, such as "v1_17_R1", or "N/A" when
     * that segment can't be read.
     */
    public String sVersion;

    // Used for update checker
    public int resourceId;

    // Used for config handling
    FileConfiguration config = this.getConfig();
    /**
     * Stays null until onEnable loads messages.yml; reloadConfig and reloadConfigValues check for
     * null so they can run before that point.
     */
    FileConfiguration messagesConfig;
    /**
     * Rebuilt from config.yml on every reload; its world is whatever getWorld returns for the
     * configured spawn.world name.
     */
    public Location spawn;

    // Used for message handling
    public static String notEnoughArguments, tooManyArguments, unknownArgument, executableByPlayers, executableByConsole, playerNotFound, specifyPlayer;

    @Override
    public void onEnable() {
        instance = this;

        // The same id is passed to the UpdateChecker that BetterEssentialsCommand builds for its
        // update check.
        resourceId = 101027;

        new UpdateChecker(this, resourceId);
        // Setup skinManager for current server version
        if (!setupSkinManager()) {
            // On an unknown server version the plugin disables itself and returns before any file
            // is written or any command or listener is registered.
            this.getLogger().severe("Plugin is not compatible with the current server version");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Load config settings and set default values if not found
        this.saveDefaultConfig();

        // Setup and load messages.yml file
        MessagesConfig.setup();
        // With copyDefaults on, save writes any default keys missing from messages.yml into the
        // file on disk.
        MessagesConfig.get().options().copyDefaults(true);
        MessagesConfig.save();
        // Must be set before reloadConfigValues runs, because that method returns early while
        // messagesConfig is null and would leave every static message string null.
        messagesConfig = MessagesConfig.get();

        // Load config values
        reloadConfigValues();

        // Register commands
        this.getCommand("betteressentials").setExecutor(new BetterEssentialsCommand());
        // Names that share an executor class, such as spawn and setspawn or the four gamemode
        // names, each get their own instance, and an executor can tell them apart by
        // command.getName(), as EnchantCommand does. Each name has to be declared in plugin.yml,
        // because getCommand returns null for undeclared names and setExecutor would then throw.
        this.getCommand("spawn").setExecutor(new SpawnCommands());
        this.getCommand("setspawn").setExecutor(new SpawnCommands());
        this.getCommand("time").setExecutor(new TimeCommand());
        this.getCommand("heal").setExecutor(new HealCommand());
        this.getCommand("feed").setExecutor(new FeedCommand());
        this.getCommand("gmc").setExecutor(new GamemodeCommands());
        this.getCommand("gms").setExecutor(new GamemodeCommands());
        this.getCommand("gma").setExecutor(new GamemodeCommands());
        this.getCommand("gmsp").setExecutor(new GamemodeCommands());
        this.getCommand("craft").setExecutor(new CraftCommand());
        this.getCommand("broadcast").setExecutor(new BroadcastCommand());
        this.getCommand("sudo").setExecutor(new SudoCommand());
        this.getCommand("tphere").setExecutor(new TeleportCommands());
        this.getCommand("tpall").setExecutor(new TeleportCommands());
        this.getCommand("center").setExecutor(new CenterCommand());
        this.getCommand("rawmessage").setExecutor(new RawMessageCommands());
        this.getCommand("broadcastrawmessage").setExecutor(new RawMessageCommands());
        this.getCommand("playercount").setExecutor(new PlayerCountCommand());
        this.getCommand("skin").setExecutor(new SkinCommand());
        this.getCommand("walkspeed").setExecutor(new SpeedCommands());
        this.getCommand("flyspeed").setExecutor(new SpeedCommands());
        this.getCommand("fly").setExecutor(new FlyCommand());
        this.getCommand("item").setExecutor(new GiveCommands());
        this.getCommand("give").setExecutor(new GiveCommands());
        this.getCommand("itemedit").setExecutor(new ItemEditCommand());
        this.getCommand("enchant").setExecutor(new EnchantCommand());
        this.getCommand("disenchant").setExecutor(new EnchantCommand());
        this.getCommand("god").setExecutor(new GodCommand());
        this.getCommand("kill").setExecutor(new KillCommands());
        this.getCommand("killall").setExecutor(new KillCommands());
        this.getCommand("suicide").setExecutor(new SuicideCommand());
        this.getCommand("hat").setExecutor(new HatCommand());
        this.getCommand("skull").setExecutor(new SkullCommand());
        this.getCommand("gothere").setExecutor(new GoThereCommand());

        // Register events
        Bukkit.getPluginManager().registerEvents(new OnJoinEvent(), this);

        // Logging
        Bukkit.getLogger().info("[BetterEssentials] Enabled BetterEssentials v" + this.getDescription().getVersion());

    }

    @Override
    public void onDisable() {
        // Logs through the server's global logger with a hand-written prefix, unlike the severe
        // message in onEnable, which uses the plugin's own logger.
        Bukkit.getLogger().info("[BetterEssentials] Disabled BetterEssentials v" + this.getDescription().getVersion());
    }

    public static BetterEssentials getInstance() {
        return instance;
    }

    /**
     * Takes the fourth dot-separated part of the server implementation's package, e.g.
     * "org.bukkit.craftbukkit.v1_17_R1".split("\\.")[3] gives "v1_17_R1". A package with fewer
     * than four parts throws, which is caught and returns false with sVersion left at "N/A".
     */
    public boolean setupSkinManager() {
        this.sVersion = "N/A";

        // Depending on the version, use a different manager
        try {
            this.sVersion = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }

        // Only v1_17_R1 gets a manager; any other version leaves skinManager null, so the method
        // returns false.
        if (sVersion.equalsIgnoreCase("v1_17_R1"))
            skinManager = new SkinManager_1_17_R1(this);

        return skinManager != null;
    }

    /**
     * super.reloadConfig re-reads config.yml from disk, and saveDefaultConfig recreates the file
     * if it was deleted. The config field is fetched again because it would otherwise keep
     * pointing at the object loaded before the reload. messages.yml is reloaded only once onEnable
     * has set it up.
     */
    @Override
    public void reloadConfig() {
        super.reloadConfig();
        this.saveDefaultConfig();
        config = getConfig();
        if (messagesConfig != null) {
            MessagesConfig.reload();
            messagesConfig = MessagesConfig.get();
        }
        reloadConfigValues();
    }

    /**
     * Coordinates are read with getInt, so they are whole numbers, and yaw and pitch are read as
     * doubles and narrowed to float. A missing key reads as 0.
     */
    private void reloadConfigValues() {
        // Update spawn location
        int x = config.getInt("spawn.x");
        int y = config.getInt("spawn.y");
        int z = config.getInt("spawn.z");
        float yaw = (float) config.getDouble("spawn.yaw");
        float pitch = (float) config.getDouble("spawn.pitch");
        String worldName = config.getString("spawn.world");
        World world = Bukkit.getServer().getWorld(worldName);
        spawn = new Location(world, x, y, z, yaw, pitch);

        // Update messages
        if (messagesConfig == null) return;

        notEnoughArguments = messagesConfig.getString("messages.commands.not-enough-arguments");
        tooManyArguments = messagesConfig.getString("messages.commands.too-many-arguments");
        unknownArgument = messagesConfig.getString("messages.commands.unknown-argument");
        executableByPlayers = messagesConfig.getString("messages.commands.executable-by-players");
        executableByConsole = messagesConfig.getString("messages.commands.executable-by-console");
        playerNotFound = messagesConfig.getString("messages.commands.player-not-found");
        specifyPlayer = messagesConfig.getString("messages.commands.specify-player");
    }

    // ===== UTILS ===== //
    public String getPrimaryColor() {
        // Read from config on each call rather than cached, so it reflects the latest reload.
        return config.getString("colors.primary");
    }

    public String getSecondaryColor() {
        return config.getString("colors.secondary");
    }

}
