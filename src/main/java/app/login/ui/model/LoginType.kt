package app.login.ui.model

/**
 * Also handed to CaptchaActivity so it knows which flow asked for it.
 */
enum class LoginType {

    LOGIN_TYPE_PWD, // 密码登录

    LOGIN_TYPE_SMS, // 短信登录

    LOGIN_TYPE_REGISTER, // 注册登录

    LOGIN_TYPE_FIND_PWD, // 忘记密码

    LOGIN_TYPE_MODIFY_PWD, // 修改密码

    TYPE_BIND_PHONE

}
