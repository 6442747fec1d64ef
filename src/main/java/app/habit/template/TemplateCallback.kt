package app.habit.template

import app.habit.model.HabitEntity
import app.network.ApiCallback
import app.network.error.ApiError
import app.network.error.ApiErrorType

class TemplateCallback : ApiCallback() {
    override fun onSuccess(data: Any) {
        // The cast throws if the response is not a HabitEntity.
        HabitTemplateRepository.cacheTemplates(data as HabitEntity)
    }

    override fun onError(error: ApiError, type: ApiErrorType) {
        // Null is ignored, so previously cached templates stay.
        HabitTemplateRepository.cacheTemplates(null)
    }
}
