/*
 * Single callback that guide screens call to report the guide is done.
 */
package app.ui.flow

interface GuideFinishListener {

    fun onFinish()
}
