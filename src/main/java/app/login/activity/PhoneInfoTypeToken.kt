package app.login.activity

import app.user.model.CaptchaEntity

/**
 * 类型标记类，保留 CaptchaEntity 的泛型信息
 */
class PhoneInfoTypeToken : b.f.b.x.a<CaptchaEntity>()
