package com.valvolia.achievement;

/**
 * Receives the achievements that the game service loads.
 */
public interface AchievementCallback {
}
