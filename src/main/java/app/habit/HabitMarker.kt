package app.habit

/**
 * Has no members, so implementing it adds only the type and no behavior.
 */
interface HabitMarker {

}
