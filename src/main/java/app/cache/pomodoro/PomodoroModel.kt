package app.cache.pomodoro

/**
 * Declares no members, so it adds no contract to anything that implements it.
 */
interface PomodoroModel
