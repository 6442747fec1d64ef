package app.birthday.blessing

import app.birthday.model.BlessList
import com.google.gson.reflect.TypeToken

/**
 * @suppress
 */
class BlessingListType : TypeToken<List<BlessList.BlessItem>>()
