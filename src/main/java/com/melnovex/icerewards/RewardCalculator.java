/*
 * Computes the scaled daily reward for a given streak day from the rewards section of a config. It
 * returns money, diamonds, experience levels and whether the day is a milestone.
 */
package com.melnovex.icerewards;

import org.bukkit.configuration.file.FileConfiguration;

public class RewardCalculator {

    public static class Reward {
        public final double money;
        public final int diamonds;
        public final int xp;
        public final boolean milestone;

        public Reward(double money, int diamonds, int xp, boolean milestone) {
            this.money = money;
            this.diamonds = diamonds;
            this.xp = xp;
            this.milestone = milestone;
        }
    }

    public static Reward calculate(FileConfiguration config, int streakDay) {
        double baseMoney = config.getDouble("rewards.base-money");
        int baseDiamonds = config.getInt("rewards.base-diamonds");
        int baseXp = config.getInt("rewards.base-xp");
        double increasePercent = config.getDouble("rewards.daily-increase-percent");
        int milestoneDay = config.getInt("rewards.milestone-day");
        double milestoneMultiplier = config.getDouble("rewards.milestone-multiplier");

        // Splits the streak into milestone cycles; growth within the cycle and the
        // bonus of completed cycles together compound over every previous day.
        int cycle = (streakDay - 1) / milestoneDay;
        // The two exponents add up to streakDay - 1. With a 10% increase and milestone-day 7, day
        // 9 gives cycle 1, dayInCycle 2 and a factor of 1.1^8, about 2.14, turning base money 100
        // into 214. A milestone-day of 0 makes the division throw ArithmeticException.
        int dayInCycle = ((streakDay - 1) % milestoneDay) + 1;

        double growth = Math.pow(1.0 + increasePercent / 100.0, dayInCycle - 1);
        double cycleBonus = Math.pow(1.0 + increasePercent / 100.0, cycle * milestoneDay);

        double money = baseMoney * growth * cycleBonus;
        int diamonds = (int) Math.round(baseDiamonds * growth * cycleBonus);
        int xp = (int) Math.round(baseXp * growth * cycleBonus);

        boolean isMilestone = (dayInCycle == milestoneDay);
        if (isMilestone) {
            money *= milestoneMultiplier;
            diamonds = (int) Math.round(diamonds * milestoneMultiplier);
            xp = (int) Math.round(xp * milestoneMultiplier);
        }

        // Money is rounded to a whole number here; diamonds and xp were rounded both before and
        // after the milestone multiplier.
        return new Reward(Math.round(money), diamonds, xp, isMilestone);
    }
}
