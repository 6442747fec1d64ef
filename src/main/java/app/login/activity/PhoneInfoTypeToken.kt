package app.login.activity

import app.user.model.CaptchaEntity
import com.google.gson.reflect.TypeToken

/**
 * 类型标记类，保留 CaptchaEntity 的泛型信息
 */
class PhoneInfoTypeToken : TypeToken<CaptchaEntity>()
