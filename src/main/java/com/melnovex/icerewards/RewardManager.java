/*
 * Implements the three reward claims and their cooldown checks on top of the records in
 * PlayerDataManager. Each claim reads the player's record and compares now with the stored
 * timestamp. It then either returns a COOLDOWN result with the time left, or stamps the new time,
 * saves the record and pays out through giveRewards. Hourly and weekly pay fixed config amounts,
 * while daily also advances or resets the streak and asks RewardCalculator for the amounts. The
 * remaining-time and streak helpers repeat the same checks without changing anything.
 */
package com.melnovex.icerewards;

import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RewardManager {

    private final IceRewards plugin;

    public enum Status {
        SUCCESS,
        COOLDOWN
    }

    /**
     * On COOLDOWN only status and remainingMs are filled; the reward fields stay 0 and false.
     */
    public static class ClaimResult {
        public Status status;
        public double money;
        public int diamonds;
        public int xp;
        public int streak;
        public boolean milestone;
        public boolean streakReset;
        public long remainingMs; // when COOLDOWN
    }

    public RewardManager(IceRewards plugin) {
        this.plugin = plugin;
    }

    // ---------------- Hourly (fixed reward) ----------------

    public ClaimResult claimHourly(Player player) {
        PlayerDataManager.PlayerRecord record = plugin.getDataManager().getRecord(player.getUniqueId());
        long now = System.currentTimeMillis();
        long cooldownMs = TimeUnit.HOURS.toMillis(plugin.getConfig().getLong("hourly.cooldown-hours"));
        long since = now - record.hourlyLastClaim;

        ClaimResult result = new ClaimResult();
        // A zero timestamp means never claimed, so a first claim is never on cooldown. With a 1
        // hour cooldown and a claim 20 minutes ago, remainingMs is 2,400,000, shown as 0h 40m.
        if (record.hourlyLastClaim != 0 && since < cooldownMs) {
            result.status = Status.COOLDOWN;
            result.remainingMs = cooldownMs - since;
            return result;
        }

        double money = plugin.getConfig().getDouble("hourly.money");
        int diamonds = plugin.getConfig().getInt("hourly.diamonds");
        int xp = plugin.getConfig().getInt("hourly.xp");

        // The record is stamped and saved before the rewards are given.
        record.hourlyLastClaim = now;
        plugin.getDataManager().setRecord(player.getUniqueId(), record);

        giveRewards(player, money, diamonds, xp);

        result.status = Status.SUCCESS;
        result.money = money;
        result.diamonds = diamonds;
        result.xp = xp;
        return result;
    }

    // ---------------- Daily (streak, scaled) ----------------

    public ClaimResult claimDaily(Player player) {
        PlayerDataManager.PlayerRecord record = plugin.getDataManager().getRecord(player.getUniqueId());
        long now = System.currentTimeMillis();
        long minGapMs = TimeUnit.HOURS.toMillis(plugin.getConfig().getLong("claim.min-hours"));
        long resetGapMs = TimeUnit.HOURS.toMillis(plugin.getConfig().getLong("claim.reset-hours"));
        long since = now - record.lastClaim;

        ClaimResult result = new ClaimResult();
        if (record.lastClaim != 0 && since < minGapMs) {
            result.status = Status.COOLDOWN;
            result.remainingMs = minGapMs - since;
            return result;
        }

        boolean streakReset = false;
        // Gaps fall into three bands: under min-hours is a cooldown, up to and including
        // reset-hours continues the streak, and beyond it the streak restarts. With 20 and 48
        // hours, a claim after 30 hours moves streak 4 to 5. A claim after 50 hours drops it to 0
        // here, and the increment below makes it 1.
        if (record.lastClaim != 0 && since > resetGapMs) {
            record.streak = 0;
            streakReset = true;
        }

        record.streak++;
        record.lastClaim = now;
        plugin.getDataManager().setRecord(player.getUniqueId(), record);

        // The streak passed in is at least 1 because it was just incremented.
        RewardCalculator.Reward reward = RewardCalculator.calculate(plugin.getConfig(), record.streak);

        giveRewards(player, reward.money, reward.diamonds, reward.xp);

        result.status = Status.SUCCESS;
        result.money = reward.money;
        result.diamonds = reward.diamonds;
        result.xp = reward.xp;
        result.streak = record.streak;
        result.milestone = reward.milestone;
        result.streakReset = streakReset;
        return result;
    }

    // ---------------- Weekly (fixed reward) ----------------

    public ClaimResult claimWeekly(Player player) {
        PlayerDataManager.PlayerRecord record = plugin.getDataManager().getRecord(player.getUniqueId());
        long now = System.currentTimeMillis();
        long cooldownMs = TimeUnit.DAYS.toMillis(plugin.getConfig().getLong("weekly.cooldown-days"));
        long since = now - record.weeklyLastClaim;

        ClaimResult result = new ClaimResult();
        if (record.weeklyLastClaim != 0 && since < cooldownMs) {
            result.status = Status.COOLDOWN;
            result.remainingMs = cooldownMs - since;
            return result;
        }

        double money = plugin.getConfig().getDouble("weekly.money");
        int diamonds = plugin.getConfig().getInt("weekly.diamonds");
        int xp = plugin.getConfig().getInt("weekly.xp");

        record.weeklyLastClaim = now;
        plugin.getDataManager().setRecord(player.getUniqueId(), record);

        giveRewards(player, money, diamonds, xp);

        result.status = Status.SUCCESS;
        result.money = money;
        result.diamonds = diamonds;
        result.xp = xp;
        return result;
    }

    // ---------------- Status helpers ----------------

    public long hourlyRemaining(Player player) {
        // Gives 0 for a player who never claimed or whose cooldown has passed. The daily and
        // weekly helpers below follow the same rule with their own settings.
        PlayerDataManager.PlayerRecord record = plugin.getDataManager().getRecord(player.getUniqueId());
        long cooldownMs = TimeUnit.HOURS.toMillis(plugin.getConfig().getLong("hourly.cooldown-hours"));
        long since = System.currentTimeMillis() - record.hourlyLastClaim;
        return record.hourlyLastClaim == 0 ? 0 : Math.max(0, cooldownMs - since);
    }

    public long dailyRemaining(Player player) {
        PlayerDataManager.PlayerRecord record = plugin.getDataManager().getRecord(player.getUniqueId());
        long minGapMs = TimeUnit.HOURS.toMillis(plugin.getConfig().getLong("claim.min-hours"));
        long since = System.currentTimeMillis() - record.lastClaim;
        return record.lastClaim == 0 ? 0 : Math.max(0, minGapMs - since);
    }

    public long weeklyRemaining(Player player) {
        PlayerDataManager.PlayerRecord record = plugin.getDataManager().getRecord(player.getUniqueId());
        long cooldownMs = TimeUnit.DAYS.toMillis(plugin.getConfig().getLong("weekly.cooldown-days"));
        long since = System.currentTimeMillis() - record.weeklyLastClaim;
        return record.weeklyLastClaim == 0 ? 0 : Math.max(0, cooldownMs - since);
    }

    /**
     * Uses the same strict comparison as claimDaily, so a gap of exactly reset-hours still shows
     * the stored streak.
     */
    public int currentStreak(Player player) {
        PlayerDataManager.PlayerRecord record = plugin.getDataManager().getRecord(player.getUniqueId());
        long resetGapMs = TimeUnit.HOURS.toMillis(plugin.getConfig().getLong("claim.reset-hours"));
        // A streak that the next daily claim would reset counts as 0.
        return record.lastClaim != 0 && System.currentTimeMillis() - record.lastClaim > resetGapMs
                ? 0 : record.streak;
    }

    // ---------------- Shared ----------------

    private void giveRewards(Player player, double money, int diamonds, int xp) {
        // Zero or negative amounts are skipped, so a config value of 0 turns that part of a reward
        // off.
        if (money > 0) {
            plugin.getEconomy().depositPlayer(player, money);
        }
        if (diamonds > 0) {
            // addItem returns the stacks that did not fit, and each of those is dropped at the
            // player's feet so no diamonds are lost to a full inventory.
            ItemStack diamondStack = new ItemStack(Material.DIAMOND, diamonds);
            player.getInventory().addItem(diamondStack)
                    .forEach((slot, item) -> player.getWorld().dropItemNaturally(player.getLocation(), item));
        }
        if (xp > 0) {
            // xp is granted as whole levels, not experience points.
            player.giveExpLevels(xp);
        }
    }

    /**
     * Shows days and hours from 24 hours up, dropping minutes: 90,000,000 ms gives 1d 1h, while
     * 5,400,000 ms gives 1h 30m. Seconds are always truncated.
     */
    public static String formatDuration(long ms) {
        long hours = TimeUnit.MILLISECONDS.toHours(ms);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60;
        if (hours >= 24) {
            long days = hours / 24;
            hours = hours % 24;
            return days + "d " + hours + "h";
        }
        return hours + "h " + minutes + "m";
    }
}
