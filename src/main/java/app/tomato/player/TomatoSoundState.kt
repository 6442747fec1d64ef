/*
 * Holds one process-wide integer sound state, starting at 0, shared through this singleton.
 */
package app.tomato.player

object TomatoSoundState {

    var state = 0
}
