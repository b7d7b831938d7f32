// Stand-in for a Bukkit server and its console: loads the stand-in Vault and the plug-in that plugin.yml
// names, runs console lines as the console or as a player, and prints what the players see and get.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.Vault;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    private final File root;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final World world = new World();
    private final List<String> consoleMessages = new ArrayList<>();
    private final CommandSender console = message -> {
        consoleMessages.add(message);
        OUT.println("Console reads: " + message);
    };

    /** The plug-ins' data folders are in plugins/ below root. */
    public Server(File root) {
        this.root = root;
    }

    /** Reads console lines from standard input until "stop" or its end. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.start(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                server.run(line.trim());
            }
        }
        server.stop();
    }

    /** Loads the stand-in Vault when asked to, then the plug-in that plugin.yml names, and enables them in that order. */
    @SuppressWarnings("unchecked")
    public void start(boolean withVault) throws Exception {
        if (withVault) {
            load("Vault", new Vault());
        }
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            declared.forEach((name, options) -> commands.put(name,
                    new PluginCommand(name, options == null ? null : (String) options.get("permission"))));
        }
        Class<?> main = Class.forName((String) description.get("main"));
        load((String) description.get("name"), (JavaPlugin) main.getDeclaredConstructor().newInstance());
    }

    private void load(String name, JavaPlugin plugin) {
        plugin.init(this, name, new File(root, "plugins/" + name));
        pluginManager.enablePlugin(name, plugin);
    }

    /** Disables the plug-ins, then waits for their asynchronous tasks. */
    public void stop() throws InterruptedException {
        pluginManager.disablePlugins();
        scheduler.shutdown();
    }

    /** "/cmd args" runs as the console, "NAME /cmd args" as player NAME, "NAME click SLOT" clicks there. */
    public void run(String line) {
        String[] words = line.split("\\s+");
        if (words[0].startsWith("/")) {
            dispatch(console, words, 0);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(getPlayer(words[0]), words, 1);
        } else if (words.length == 3 && words[1].equals("click") && words[2].matches("\\d+")) {
            click(getPlayer(words[0]), Integer.parseInt(words[2]));
        } else {
            OUT.println("Unknown line. Use: /cmd args, NAME /cmd args, NAME click SLOT or stop");
        }
    }

    private void dispatch(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1).toLowerCase();
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
        }
    }

    /** Fires a click at the raw slot of the inventory that the player has open, then shows that inventory. */
    public InventoryClickEvent click(Player player, int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), rawSlot);
        pluginManager.callEvent(event);
        OUT.println(player.getName() + "'s click at slot " + rawSlot + (event.isCancelled() ? " was cancelled" : " was not cancelled"));
        OUT.println(player.getName() + " sees " + player.getOpenInventory());
        return event;
    }

    /** Made on first use. */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, world));
    }

    public List<String> getConsoleMessages() {
        return consoleMessages;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }
}
