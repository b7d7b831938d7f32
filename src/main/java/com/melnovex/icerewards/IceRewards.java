/*
 * Bootstraps the plugin. On enable it writes the default config and requires a Vault economy, then
 * builds the player-data store, reward logic and menu. It wires them to the daily, icerewards,
 * rewards and reward commands and to a menu click listener. If no economy is found, it disables
 * itself before any of that is built. On disable it writes player data to disk synchronously.
 */
package com.melnovex.icerewards;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class IceRewards extends JavaPlugin {

    private static IceRewards instance;

    private Economy economy;

    private PlayerDataManager dataManager;
    private RewardManager rewardManager;
    private RewardsMenu rewardsMenu;

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();

        // Managers are only created after this check, so without an economy dataManager stays
        // null, which onDisable tests for.
        if (!setupEconomy()) {
            getLogger().severe("Vault economy not found! Disabling IceRewards.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        dataManager = new PlayerDataManager(this);
        rewardManager = new RewardManager(this);
        rewardsMenu = new RewardsMenu(this, rewardManager);

        getCommand("daily").setExecutor(new DailyCommand(this, rewardManager));
        getCommand("icerewards").setExecutor(new AdminCommand(this));

        RewardsCommand rewardsCommand = new RewardsCommand(rewardsMenu);
        getCommand("rewards").setExecutor(rewardsCommand);
        getCommand("reward").setExecutor(rewardsCommand);

        getServer().getPluginManager().registerEvents(
                new MenuListener(this, rewardManager, rewardsMenu), this);

        getLogger().info("IceRewards enabled.");
    }

    @Override
    public void onDisable() {
        if (dataManager != null) {
            dataManager.saveAll();
        }
    }

    /**
     * Succeeds only when the Vault plugin is present and some plugin has registered an Economy
     * service with it.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp =
                getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return true;
    }

    public Economy getEconomy() {
        return economy;
    }

    public PlayerDataManager getDataManager() {
        return dataManager;
    }

    public static IceRewards getInstance() {
        return instance;
    }
}
