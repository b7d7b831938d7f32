/*
 * Keeps each player's claim timestamps and daily streak in an in-memory map backed by
 * playerdata.yml under players.<uuid>. The constructor creates the file if needed and loads every
 * stored player into the map. getRecord then serves reads from the map, while setRecord updates
 * both the map and the YAML tree before scheduling an asynchronous write of the whole file.
 * saveAll writes on the calling thread, for shutdown.
 */
package com.melnovex.icerewards;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {

    private final IceRewards plugin;
    private final File file;
    private final YamlConfiguration data;
    private final Map<UUID, PlayerRecord> cache = new HashMap<>();

    public PlayerDataManager(IceRewards plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "playerdata.yml");
        if (!file.exists()) {
            plugin.getDataFolder().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create playerdata.yml: " + e.getMessage());
            }
        }
        this.data = YamlConfiguration.loadConfiguration(file);
        loadAll();
    }

    private void loadAll() {
        if (data.getConfigurationSection("players") == null) return;
        for (String uuidStr : data.getConfigurationSection("players").getKeys(false)) {
            // A key that is not a valid UUID makes fromString throw, which aborts loading in the
            // constructor.
            UUID uuid = UUID.fromString(uuidStr);
            long lastClaim = data.getLong("players." + uuidStr + ".last-claim", 0);
            int streak = data.getInt("players." + uuidStr + ".streak", 0);
            long hourlyLastClaim = data.getLong("players." + uuidStr + ".hourly-last-claim", 0);
            long weeklyLastClaim = data.getLong("players." + uuidStr + ".weekly-last-claim", 0);
            cache.put(uuid, new PlayerRecord(lastClaim, streak, hourlyLastClaim, weeklyLastClaim));
        }
    }

    public PlayerRecord getRecord(UUID uuid) {
        // Unknown players get an all-zero record, where 0 means never claimed, and it lives only
        // in memory until setRecord is called. Callers receive the cached object itself and change
        // its fields directly.
        return cache.computeIfAbsent(uuid, u -> new PlayerRecord(0L, 0, 0L, 0L));
    }

    public synchronized void setRecord(UUID uuid, PlayerRecord record) {
        cache.put(uuid, record);
        data.set("players." + uuid + ".last-claim", record.lastClaim);
        data.set("players." + uuid + ".streak", record.streak);
        data.set("players." + uuid + ".hourly-last-claim", record.hourlyLastClaim);
        data.set("players." + uuid + ".weekly-last-claim", record.weeklyLastClaim);
        // Each change schedules a write of the whole file on another thread. Setting and saving are
        // synchronized, so a write never sees a half-made change or overlaps another write.
        saveAsync();
    }

    private void saveAsync() {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, this::save);
    }

    private synchronized void save() {
        try {
            data.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save playerdata.yml: " + e.getMessage());
        }
    }

    /**
     * Runs save directly rather than scheduling it, so the file is written before this returns.
     */
    public void saveAll() {
        save();
    }

    /**
     * Times are epoch milliseconds as set by RewardManager, with 0 standing for no claim yet.
     */
    public static class PlayerRecord {
        public long lastClaim;
        public int streak;
        public long hourlyLastClaim;
        public long weeklyLastClaim;

        public PlayerRecord(long lastClaim, int streak, long hourlyLastClaim, long weeklyLastClaim) {
            this.lastClaim = lastClaim;
            this.streak = streak;
            this.hourlyLastClaim = hourlyLastClaim;
            this.weeklyLastClaim = weeklyLastClaim;
        }
    }
}
