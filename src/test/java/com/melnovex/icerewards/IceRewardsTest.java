package com.melnovex.icerewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs IceRewards in the stand-in server, acting as the console and as the player Alex.
 */
class IceRewardsTest {

    /**
     * Milliseconds in an hour, used to move lastClaim back by whole hours.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    /**
     * JUnit gives each test a new empty folder, so the config.yml and playerdata.yml of one test
     * never reach the next.
     */
    @TempDir
    File root;

    private Server server;
    private Player alex;

    @BeforeEach
    void start() throws Exception {
        server = new Server(root);
        server.start(true);
        alex = server.getPlayer("Alex");
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    private IceRewards plugin() {
        // Fetched on every call because each Server.start makes a new plugin object.
        return IceRewards.getInstance();
    }

    private double balance() {
        return plugin().getEconomy().getBalance(alex);
    }

    private int diamonds() {
        int count = 0;
        for (int i = 0; i < alex.getInventory().getSize(); i++) {
            ItemStack item = alex.getInventory().getItem(i);
            count += item != null && item.getType() == Material.DIAMOND ? item.getAmount() : 0;
        }
        return count;
    }

    private String lastMessage() {
        return alex.getMessages().get(alex.getMessages().size() - 1);
    }

    private PlayerDataManager.PlayerRecord record() {
        // The live record: tests write its streak and lastClaim to fake past claims.
        return plugin().getDataManager().getRecord(alex.getUniqueId());
    }

    @Test
    void startsSavesAndReadsBackAndNeedsVault() throws Exception {
        assertTrue(plugin().isEnabled());
        assertTrue(new File(root, "plugins/IceRewards/config.yml").exists());
        server.run("Alex /daily");
        // Stopping, then starting a new server on the same root, shows the claim was written to
        // disk and read back.
        server.stop();
        server = new Server(root);
        server.start(true);
        assertEquals(1, record().streak);

        List<String> log = new ArrayList<>();
        Logger logger = Logger.getLogger("IceRewards");
        // Captures records logged under the IceRewards logger name, so the warning about a missing
        // Vault can be compared word for word.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord logRecord) {
                log.add(logRecord.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        logger.addHandler(handler);
        server.stop();
        File bare = new File(root, "bare");
        server = new Server(bare);
        server.start(false);
        logger.removeHandler(handler);
        assertEquals(List.of("Vault economy not found! Disabling IceRewards."), log);
        assertFalse(plugin().isEnabled());
        assertFalse(new File(bare, "plugins/IceRewards/playerdata.yml").exists());
    }

    @Test
    void dailyPaysOnceThenWaits() {
        server.run("Alex /daily");
        assertEquals(100, balance());
        assertEquals(1, diamonds());
        assertEquals(5, alex.getLevel());
        assertTrue(lastMessage().contains("Day 1 claimed! §f+100 coins, +1 diamonds, +5 xp levels."), lastMessage());

        server.run("Alex /daily");
        // Only milliseconds have passed since the first claim, so just under 24 hours remain,
        // shown as 23h 59m.
        assertTrue(lastMessage().contains("already claimed your daily reward. Come back in 23h 59m."), lastMessage());
        assertEquals(100, balance());
        assertEquals(1, diamonds());

        // A line with no player name runs as the console, which the daily command turns away.
        server.run("/daily");
        assertEquals(List.of("Players only."), server.getConsoleMessages());
    }

    @Test
    void rewardsAndRewardOpenTheMenu() {
        server.run("Alex /rewards");
        Inventory menu = alex.getOpenInventory();
        assertInstanceOf(RewardsHolder.class, menu.getHolder());
        assertEquals(Material.CLOCK, menu.getItem(11).getType());
        assertEquals(Material.SUNFLOWER, menu.getItem(13).getType());
        assertEquals(Material.NETHER_STAR, menu.getItem(15).getType());
        assertEquals(Material.PURPLE_STAINED_GLASS_PANE, menu.getItem(0).getType());

        server.run("Alex /reward");
        assertNotSame(menu, alex.getOpenInventory());
        assertInstanceOf(RewardsHolder.class, alex.getOpenInventory().getHolder());
    }

    @Test
    void hourlySlotClaimsAndRedraws() {
        server.run("Alex /rewards");
        server.run("Alex click 11");
        assertTrue(lastMessage().contains("Hourly reward claimed! §f+10 coins, +1 diamonds."), lastMessage());
        assertEquals(10, balance());
        // The slot is redrawn after the claim, now showing a wait of just under an hour.
        assertTrue(alex.getOpenInventory().getItem(11).toString().contains("Available in 0h 59m"));

        server.run("Alex click 11");
        assertTrue(lastMessage().contains("next hourly reward is in 0h 59m"), lastMessage());
        assertEquals(10, balance());
    }

    @Test
    void dailySlotClaimsLikeTheCommand() {
        server.run("Bea /daily");
        server.run("Alex /rewards");
        server.run("Alex click 13");
        // Bea claims by command and Alex by slot; identical message lists show that both routes
        // send the same text.
        assertEquals(server.getPlayer("Bea").getMessages(), alex.getMessages());
        assertEquals(100, balance());
        assertTrue(alex.getOpenInventory().getItem(13).toString().contains("Current streak: §d1 days"));
    }

    @Test
    void weeklySlotClaimsOncePerWeek() {
        server.run("Alex /rewards");
        server.run("Alex click 15");
        assertTrue(lastMessage().contains("Weekly reward claimed! §f+1000 coins, +10 diamonds, +20 xp levels."));
        assertEquals(1000, balance());
        assertEquals(10, diamonds());
        assertEquals(20, alex.getLevel());

        server.run("Alex click 15");
        // Seven days less the few milliseconds since the claim shows as 6d 23h.
        assertTrue(lastMessage().contains("next weekly reward is in 6d 23h"), lastMessage());
        assertEquals(1000, balance());
    }

    @Test
    void otherClicksAreCancelledOnlyInTheMenu() {
        // With no menu open, the click lands in Alex's own inventory and is not cancelled.
        assertFalse(server.click(alex, 13).isCancelled());
        server.run("Alex /rewards");
        assertTrue(server.click(alex, 12).isCancelled());
        // Slot 12 and raw slot 40 hold no reward, yet clicks there are still cancelled while the
        // menu is open, and they pay nothing.
        assertTrue(server.click(alex, 40).isCancelled());
        assertEquals(0, balance());
        assertTrue(alex.getMessages().isEmpty());
    }

    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        Path config = root.toPath().resolve("plugins/IceRewards/config.yml");
        // Edits the file on disk, so only a reload can pick up the new base-money.
        Files.writeString(config, Files.readString(config).replace("base-money: 100", "base-money: 250"));
        server.run("/icerewards reload");
        server.run("/icerewards");
        assertEquals(List.of("IceRewards config reloaded.", "Usage: /icerewards reload"), server.getConsoleMessages());
        server.run("Alex /daily");
        assertEquals(250, balance());
    }

    @Test
    void rewardsGrowDailyAndMultiplyOnMilestones() {
        plugin().getConfig().set("rewards.milestone-multiplier", 1.5);
        RewardCalculator.Reward day2 = RewardCalculator.calculate(plugin().getConfig(), 2);
        // Day 2 is 100 grown once by 10%: 100 * 1.1 = 110.
        assertEquals(110, day2.money);
        assertFalse(day2.milestone);

        // 5 xp * 1.1^6 = 8.86 rounds to 9 before the multiplier: 13.5 rounds to 14, not 13.
        RewardCalculator.Reward day7 = RewardCalculator.calculate(plugin().getConfig(), 7);
        assertTrue(day7.milestone);
        // Money: 100 * 1.1^6 = 177.16 rounds to 177, and 177 * 1.5 = 265.5 rounds up to 266.
        assertEquals(266, day7.money);
        assertEquals(14, day7.xp);

        RewardCalculator.Reward day8 = RewardCalculator.calculate(plugin().getConfig(), 8);
        assertFalse(day8.milestone);
        // Day 8 gets no multiplier: 100 * 1.1^7 = 194.87 rounds to 195.
        assertEquals(195, day8.money);
        assertTrue(RewardCalculator.calculate(plugin().getConfig(), 14).milestone);
    }

    @Test
    void dailyWindowsKeepOrResetTheStreak() {
        record().streak = 3;
        // 30 hours ago lies past the 24-hour wait and inside the window that keeps the streak, so
        // 3 becomes 4.
        record().lastClaim = System.currentTimeMillis() - 30 * HOUR;
        server.run("Alex /daily");
        assertTrue(lastMessage().contains("Day 4 claimed!"), lastMessage());

        record().lastClaim = System.currentTimeMillis() - 24 * HOUR;
        server.run("Alex /daily");
        assertTrue(lastMessage().contains("Day 5 claimed!"), lastMessage());

        // One second short of 48 hours still keeps the streak.
        record().lastClaim = System.currentTimeMillis() - 48 * HOUR + 1000;
        server.run("Alex /daily");
        assertTrue(lastMessage().contains("Day 6 claimed!"), lastMessage());

        // At 49 hours the streak has lapsed: the menu shows 0 days and the day-1 amount of 100
        // coins before anything is claimed.
        record().lastClaim = System.currentTimeMillis() - 49 * HOUR;
        server.run("Alex /rewards");
        String daily = alex.getOpenInventory().getItem(13).toString();
        assertTrue(daily.contains("Current streak: §d0 days") && daily.contains("Next claim: §f+100 coins"), daily);
        // Cleared so that the reset notice and the claim message are the first two entries.
        alex.getMessages().clear();
        server.run("Alex /daily");
        assertTrue(alex.getMessages().get(0).contains("streak starts again"), alex.getMessages().get(0));
        assertTrue(alex.getMessages().get(1).contains("Day 1 claimed!"), alex.getMessages().get(1));
        assertEquals(1, record().streak);
    }

    @Test
    void formatsDurations() {
        assertEquals("1h 30m", RewardManager.formatDuration(90 * 60 * 1000L));
        assertEquals("1d 1h", RewardManager.formatDuration(25 * HOUR));
    }

    @Test
    void diamondsThatDoNotFitAreDropped() {
        // 63 diamonds fill slot 0, and the loop fills slots 1 to 35 with clocks, so the only room
        // left is one diamond on the first stack.
        alex.getInventory().addItem(new ItemStack(Material.DIAMOND, 63));
        for (int i = 1; i < 36; i++) {
            alex.getInventory().addItem(new ItemStack(Material.CLOCK, 64));
        }
        server.run("Alex /rewards");
        server.run("Alex click 15");
        assertEquals(64, diamonds());
        // The weekly 10 diamonds put 1 on that stack, and the other 9 fall to the ground.
        assertEquals("[DIAMOND x9]", alex.getWorld().getDropped().toString());
    }
}
