/*
 * Passes a template reply to HabitTemplateRepository.cacheTemplates. On error it passes null,
 * which leaves the cached templates unchanged.
 */
package app.habit.template

import app.habit.model.HabitEntity
import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType

class TemplateCallback : ApiCallback<Any>() {
    override fun onSuccess(data: Any) {
        HabitTemplateRepository.cacheTemplates(data as HabitEntity)
    }

    override fun onError(error: ApiError, type: ErrorType) {
        HabitTemplateRepository.cacheTemplates(null)
    }
}
