package app.habit.model

/**
 * The habit row type callers import as app.habit.model.HabitItem; it is HabitEntity.HabitItem.
 */
typealias HabitItem = HabitEntity.HabitItem
