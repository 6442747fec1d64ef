#!/usr/bin/env python3
"""Stand-in for the app's server.

The app's own server can't be had, so this small program answers the endpoints the app calls, on
this machine. The app's setting server_base_url (src/main/res/values/strings.xml) points at it:
the network layer sends every request, whatever host the service names, to that address.

    python3 stubs/server/server.py [--port N] [--host H] [--state FILE]

It answers in the JSON shapes the app's model classes parse, computed from what it was sent and
from the files beside it:
    settings.json                      global switches and the latest release
    data/holidays.json                 rest and work days per year, with their version
    data/solar_terms.json              the 24 solar-term days per year, with their version
    data/habit_templates.json          habit templates
    data/birthday_blessings.json       birthday blessing templates
    data/accounts.json                 accounts and their tokens
    data/account_setting_defaults.json per-account settings before an account sets any
    pages/                             web pages the app opens (user agreement, privacy policy)
    files/                             files it serves under /files/ (an update's APK)
What the app stores (per-account settings, accounts, synced rows) is kept in memory, and in --state FILE when
given. Requests are form POSTs (GET with query parameters works too). A failure is answered as
{"code": N, "message": "..."}: with an HTTP error status, or with 200 for the server's own codes.

To add an endpoint, write a function taking a Request and returning a dict, and mark it with
@route("/api/...") (auth=True when the app marks the service method @AuthRequired).
"""

import argparse
import datetime
import hashlib
import json
import os
import random
import re
import sys
import tempfile
import threading
import urllib.parse
import uuid
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
FILES = os.path.join(HERE, "files")


def read_json(path):
    with open(path, encoding="utf-8") as f:
        return json.load(f)


class ApiError(Exception):
    """An error answer: HTTP status, the server's code and a message."""

    def __init__(self, status, code, message):
        super().__init__(message)
        self.status = status
        self.code = code
        self.message = message


class Store:
    """What the app stores on the server: accounts (with tokens) and per-account settings."""

    def __init__(self, state_file=None):
        self.lock = threading.Lock()
        self.state_file = state_file
        self.accounts = {a["id"]: a for a in read_json(os.path.join(DATA, "accounts.json"))}
        self.configs = {}
        if state_file and os.path.exists(state_file):
            state = read_json(state_file)
            self.accounts.update(state.get("accounts", {}))
            self.configs.update(state.get("configs", {}))
            self.rows = state.get("rows", {})

    def save(self):
        if not self.state_file:
            return
        with open(self.state_file, "w", encoding="utf-8") as f:
            json.dump({"accounts": self.accounts, "configs": self.configs, "rows": getattr(self, "rows", {})}, f, ensure_ascii=False, indent=1)


class Request:
    def __init__(self, handler, path, params, body):
        self.handler = handler
        self.path = path
        self.params = params  # query parameters and form fields, one value each
        self.body = body  # the parsed JSON body, if the request sent one
        self.headers = handler.headers
        self.store = handler.server.store

    def param(self, name, default=None):
        return self.params.get(name, default)

    def require(self, name):
        value = self.params.get(name)
        if value is None or value == "":
            raise ApiError(400, 400, "missing field: " + name)
        return value

    def base_url(self):
        return "http://" + (self.headers.get("Host") or "%s:%d" % self.handler.server.server_address[:2])


ROUTES = {}


def route(path, auth=False):
    def register(fn):
        ROUTES[path] = (fn, auth)
        return fn
    return register


def check_token(req):
    """The Authorization header must hold the token of the account named by accountId."""
    header = req.headers.get("Authorization") or ""
    if not header.startswith("Bearer ") or len(header) <= len("Bearer "):
        raise ApiError(401, 10001, "login required")
    token = header[len("Bearer "):]
    account = req.store.accounts.get(req.param("accountId") or "")
    if account is None or account.get("access_token") != token:
        raise ApiError(401, 10009, "the login is no longer valid")
    expires_at = int(account.get("expires_at") or 0)
    if 0 < expires_at < int(datetime.datetime.now().timestamp() * 1000):
        raise ApiError(401, 10009, "the login has expired")
    return account


# ─── Endpoints ───

@route("/api/switches/all")
def switches_all(req):
    settings = read_json(os.path.join(HERE, "settings.json"))
    return {"extra": {
        "contact_wechat_number": settings.get("contact_wechat_number", ""),
        "hidden_upgrade_days": int(settings.get("hidden_upgrade_days", 0)),
    }}


def versioned(file_name, client_version, row):
    """The section of a data file newer than the client's version, or {} when it has that one."""
    data = read_json(os.path.join(DATA, file_name))
    if client_version == data["version"]:
        return {}
    return {"version": data["version"], "data": [row(y) for y in data["years"]]}


@route("/api/calendar/info")
def calendar_info(req):
    workdays = versioned("holidays.json", req.param("ver_holiday", "1.0"),
                         lambda y: {"year": y["year"], "rest": y["rest"], "work": y["work"]})
    solar_term = versioned("solar_terms.json", req.param("ver_solar_term", "1.0"),
                           lambda y: {"year": y["year"], "terms": y["terms"]})
    return {"workdays": workdays, "solar_term": solar_term}


def setting_defaults():
    return read_json(os.path.join(DATA, "account_setting_defaults.json"))


@route("/api/data/configs/get", auth=True)
def configs_get(req):
    account_id = req.require("accountId")
    result = setting_defaults()
    with req.store.lock:
        result.update(req.store.configs.get(account_id, {}))
    result["user_id"] = account_id
    return result


@route("/api/data/configs/set", auth=True)
def configs_set(req):
    account_id = req.require("accountId")
    defaults = setting_defaults()
    changes = {}
    for key, value in req.params.items():
        if key not in defaults:
            continue
        if isinstance(defaults[key], int):
            try:
                value = int(value)
            except ValueError:
                raise ApiError(400, 400, "not a number: " + key)
        changes[key] = value
    with req.store.lock:
        req.store.configs.setdefault(account_id, {}).update(changes)
        req.store.save()
    return {"status": 1}


@route("/api/habit/templates")
def habit_templates(req):
    today = datetime.datetime.combine(datetime.date.today(), datetime.time())
    start = int(today.timestamp() * 1000)
    templates = []
    for item in read_json(os.path.join(DATA, "habit_templates.json")):
        t = {"format": "", "dtstart": start, "dtend": 0,
             "rrule": "FREQ=WEEKLY;BYDAY=SU,MO,TU,WE,TH,FR,SA;INTERVAL=1",
             "rdate": "", "timezone": "Asia/Shanghai"}
        t.update(item)
        templates.append(t)
    return {"templates": templates}


@route("/api/apk/check-upgrade")
def check_upgrade(req):
    upgrade = read_json(os.path.join(HERE, "settings.json"))["upgrade"]
    product_id = req.require("product_id")
    if product_id != str(upgrade["product_id"]):
        raise ApiError(200, 2001, "unknown product: " + product_id)
    info = {"open": int(upgrade.get("open", 1)), "version_name": upgrade.get("version_name", ""),
            "version_code": str(upgrade.get("version_code", "")), "url": "", "md5": "", "size": 0,
            "update_flag": 0, "force_update": int(upgrade.get("force_update", 0)),
            "content": upgrade.get("content", "")}
    apk = upgrade.get("apk") or ""
    path = os.path.join(FILES, apk)
    if apk and os.path.isfile(path):
        with open(path, "rb") as f:
            content = f.read()
        info.update({"url": req.base_url() + "/files/" + urllib.parse.quote(apk),
                     "md5": hashlib.md5(content).hexdigest(), "size": len(content), "update_flag": 1})
    return info


# ─── settings and mine: feedback comments and their pictures ───
# Kept per account (the accountId the app sends; "" when logged out) in memory, and beside
# --state FILE in FILE.feedback.json; pictures are written to a folder and served under /files/.

FEEDBACK = {"lock": threading.Lock(), "file": None, "comments": [], "images": {}, "dir": None}


def feedback_open(state_file):
    import tempfile
    FEEDBACK["dir"] = (state_file + ".feedback-images") if state_file else tempfile.mkdtemp(prefix="standin-feedback-")
    os.makedirs(FEEDBACK["dir"], exist_ok=True)
    if state_file:
        FEEDBACK["file"] = state_file + ".feedback.json"
        if os.path.exists(FEEDBACK["file"]):
            saved = read_json(FEEDBACK["file"])
            FEEDBACK["comments"] = saved.get("comments", [])
            FEEDBACK["images"] = saved.get("images", {})


def feedback_save():
    if FEEDBACK["file"]:
        with open(FEEDBACK["file"], "w", encoding="utf-8") as f:
            json.dump({"comments": FEEDBACK["comments"], "images": FEEDBACK["images"]}, f, ensure_ascii=False, indent=1)


def feedback_image_path(name):
    """The stored picture of that name, or None."""
    if not FEEDBACK["dir"] or name != os.path.basename(name):
        return None
    path = os.path.join(FEEDBACK["dir"], name)
    return path if os.path.isfile(path) else None


def multipart_file(req, field):
    """(file name, bytes) of a multipart/form-data field, or raises a 400."""
    import email.parser
    import email.policy
    if not isinstance(req.body, bytes):
        raise ApiError(400, 400, "a multipart body is needed")
    head = "Content-Type: %s\r\n\r\n" % req.headers.get("Content-Type")
    message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(head.encode("utf-8") + req.body)
    for part in message.iter_parts():
        if part.get_param("name", header="content-disposition") == field:
            return part.get_filename() or field, part.get_payload(decode=True) or b""
    raise ApiError(400, 400, "missing field: " + field)


def comment_view(comment, with_contact):
    view = {k: comment[k] for k in ("id", "content", "images", "create_time")}
    if with_contact:
        view["contact"] = comment.get("contact", "")
    return view


@route("/api/comment/images")
def comment_images(req):
    file_name, content = multipart_file(req, "file")
    if not content:
        raise ApiError(400, 400, "empty picture")
    ext = os.path.splitext(file_name)[1].lower() or ".jpg"
    name = "feedback_" + hashlib.md5(content).hexdigest() + ext
    with FEEDBACK["lock"]:
        with open(os.path.join(FEEDBACK["dir"], name), "wb") as f:
            f.write(content)
        FEEDBACK["images"].setdefault(req.param("accountId", ""), [])
        if name not in FEEDBACK["images"][req.param("accountId", "")]:
            FEEDBACK["images"][req.param("accountId", "")].append(name)
        feedback_save()
    return {"image_url": req.base_url() + "/files/" + name}


@route("/api/comment/create")
def comment_create(req):
    content = req.require("content").strip()
    if not content:
        raise ApiError(400, 400, "missing field: content")
    images = [u for u in (req.param("images", "") or "").split(",") if u]
    with FEEDBACK["lock"]:
        comment = {"id": len(FEEDBACK["comments"]) + 1, "account_id": req.param("accountId", ""),
                   "content": content, "contact": req.param("contact", ""), "images": images,
                   "create_time": int(datetime.datetime.now().timestamp() * 1000)}
        FEEDBACK["comments"].append(comment)
        feedback_save()
    return comment_view(comment, True)


@route("/api/comment/list")
def comment_list(req):
    with FEEDBACK["lock"]:
        comments = [comment_view(c, False) for c in reversed(FEEDBACK["comments"])]
    return {"comments": comments, "total": len(comments)}


@route("/api/comment/mine")
def comment_mine(req):
    account_id = req.param("accountId", "")
    with FEEDBACK["lock"]:
        comments = [comment_view(c, True) for c in reversed(FEEDBACK["comments"]) if c["account_id"] == account_id]
    return {"comments": comments, "total": len(comments)}
# ─── birthday ───

@route("/api/birthday/blessing/all")
def birthday_blessing_all(req):
    """The blessing templates (BlessList: {"lists": [{"id", "content"}]}), from data/birthday_blessings.json;
    rows with empty content are left out."""
    rows = read_json(os.path.join(DATA, "birthday_blessings.json"))["lists"]
    return {"lists": [{"id": str(r["id"]), "content": r["content"]} for r in rows if r.get("content")]}
# ─── start and home ───

PAGES = os.path.join(HERE, "pages")


def page_file(path):
    """The web page the app opens at this path (the user agreement, the privacy policy), or None."""
    full = os.path.normpath(os.path.join(PAGES, path.lstrip("/")))
    if full.startswith(PAGES + os.sep) and full.endswith(".html") and os.path.isfile(full):
        return full
    return None


# ─── Account area: login, register, password, profile, sync ───
# Accounts live in Store.accounts (id -> {id, phone, password, nickname, avatar, gender,
# wechat_nickname, access_token, expires_at}); SMS codes, captcha tickets and synced rows are kept
# beside them. The "SMS" a code would go out as is written to this program's log (stderr).

PHONE_RE = re.compile(r"^1[3|4|5|6|7|8|9]\d{9}$")
PASSWORD_RE = re.compile(r"^[0-9a-zA-Z]{6,30}$")
SMS_TTL_MS = int(os.environ.get("STANDIN_SMS_TTL", "300")) * 1000
TOKEN_TTL_MS = 30 * 24 * 3600 * 1000
UPLOADS = os.environ.get("STANDIN_UPLOADS") or os.path.join(tempfile.gettempdir(), "standin-uploads")
SYNC_MODULES = ("agendas", "birthdays", "habits", "images", "notes", "notes_dirs", "pomodoros", "records")
SYNC_PAGE_SIZE = 50


def now_ms():
    return int(datetime.datetime.now().timestamp() * 1000)


def captcha_ticket(randstr):
    """The ticket the captcha page (lib_login_captcha.html) makes for its randstr."""
    h = 7
    for i, ch in enumerate(randstr):
        h = (h * 31 + ord(ch) * (i + 1)) % 1000003
    return "tk%s" % h


def account_store(store):
    if not hasattr(store, "sms"):
        store.sms = {}  # code_id -> {phone, code, expires_at, used}
        store.tickets = set()  # captcha tickets already used
    if not hasattr(store, "rows"):
        store.rows = {}  # account id -> module -> uuid -> {row, time}
    return store


def find_by_phone(store, phone):
    for account in store.accounts.values():
        if account.get("phone") == phone:
            return account
    return None


def new_alias(store):
    """The ID a new account shows (profile "alias", the Mine card's "ID:"): eight digits no other account has."""
    taken = {a.get("alias") for a in store.accounts.values()}
    alias = None
    while alias is None or alias in taken:
        alias = "%08d" % random.randint(10000000, 99999999)
    return alias


def issue_token(store, account):
    account["access_token"] = "token-%s-%s" % (account["id"], uuid.uuid4().hex[:16])
    account["expires_at"] = now_ms() + TOKEN_TTL_MS
    store.save()
    return {"access_token": account["access_token"], "expires_at": account["expires_at"]}


def check_phone(phone):
    if not PHONE_RE.match((phone or "").replace(" ", "")):
        raise ApiError(200, 400, "手机号格式错误")
    return phone.replace(" ", "")


def check_password(password):
    if not PASSWORD_RE.match(password or ""):
        raise ApiError(200, 400, "密码为6-30位数字或字母")
    return password


def use_sms_code(req):
    """The phone a valid, unused, unexpired SMS code was sent to; the code is spent."""
    code_id = req.require("sms_code_id")
    entry = req.store.sms.get(code_id)
    if entry is None or entry["used"] or entry["code"] != req.param("sms_code", ""):
        raise ApiError(200, 10002, "短信验证码错误")
    if entry["expires_at"] < now_ms():
        raise ApiError(200, 10002, "短信验证码已过期")
    entry["used"] = True
    return entry["phone"]


def profile(account):
    return {"id": account["id"], "alias": account.get("alias", ""),
            "nickname": account.get("nickname") or "用户%s" % account["id"],
            "avatar": account.get("avatar", ""), "gender": int(account.get("gender") or 0),
            "wechat_bound": 1 if account.get("wechat_nickname") else 0,
            "fallback_avatar": "", "fallback_nickname": "用户%s" % account["id"],
            "password_set": 1 if account.get("password") else 0,
            "phone": account.get("phone", ""), "wechat_nickname": account.get("wechat_nickname", "")}


@route("/api/v2/sms/code")
def sms_code(req):
    store = account_store(req.store)
    phone = check_phone(req.require("phone_number"))
    randstr = req.param("captcha_id", "")
    ticket = req.param("captcha_verify_code", "")
    with store.lock:
        if not randstr or ticket != captcha_ticket(randstr) or ticket in store.tickets:
            raise ApiError(200, 10001, "行为验证码错误")
        store.tickets.add(ticket)
        code_id = uuid.uuid4().hex
        code = "%06d" % random.randint(0, 999999)
        store.sms[code_id] = {"phone": phone, "code": code, "expires_at": now_ms() + SMS_TTL_MS, "used": False}
    sys.stderr.write("stand-in: SMS to %s: code %s (code_id %s)\n" % (phone, code, code_id))
    sys.stderr.flush()
    return {"code_id": code_id}


@route("/api/v2/login/passwd")
def login_passwd(req):
    store = account_store(req.store)
    phone = check_phone(req.require("phone_number"))
    with store.lock:
        account = find_by_phone(store, phone)
        if account is None:
            raise ApiError(200, 10004, "您还不是我们的用户，请先注册")
        if not account.get("password") or account["password"] != req.param("password", ""):
            raise ApiError(200, 10005, "账号或密码错误")
        return issue_token(store, account)


@route("/api/v2/login/sms")
def login_sms(req):
    store = account_store(req.store)
    with store.lock:
        phone = use_sms_code(req)
        account = find_by_phone(store, phone)
        if account is None:
            raise ApiError(200, 10004, "您还不是我们的用户，请先注册")
        return issue_token(store, account)


@route("/api/v2/register/sms")
def register_sms(req):
    store = account_store(req.store)
    password = check_password(req.param("password"))
    with store.lock:
        phone = use_sms_code(req)
        if find_by_phone(store, phone) is not None:
            raise ApiError(200, 10003, "手机号已被注册")
        new_id = str(max([int(i) for i in store.accounts if i.isdigit()] + [10000]) + 1)
        account = {"id": new_id, "alias": new_alias(store), "phone": phone, "password": password}
        store.accounts[new_id] = account
        return issue_token(store, account)


@route("/api/v2/password/reset")
def password_reset(req):
    store = account_store(req.store)
    password = check_password(req.param("password"))
    with store.lock:
        phone = use_sms_code(req)
        account = find_by_phone(store, phone)
        if account is None:
            raise ApiError(200, 10004, "您还不是我们的用户，请先注册")
        account["password"] = password
        # A new password ends the logins made with the old one.
        account["access_token"] = ""
        store.save()
    return {"status": 1}


def token_account(req):
    """The account whose token the Authorization header holds (for /api/user, sent without accountId)."""
    header = req.headers.get("Authorization") or ""
    token = header[len("Bearer "):] if header.startswith("Bearer ") else ""
    for account in req.store.accounts.values():
        if token and account.get("access_token") == token:
            expires_at = int(account.get("expires_at") or 0)
            if 0 < expires_at < now_ms():
                raise ApiError(401, 10009, "the login has expired")
            return account
    raise ApiError(401, 10009, "the login is no longer valid")


@route("/api/user")
def user_info(req):
    with req.store.lock:
        return profile(token_account(req))


@route("/api/nickname", auth=True)
def nickname(req):
    name = (req.param("nickname") or "").strip()
    if not 2 <= len(name) <= 29:
        raise ApiError(200, 400, "昵称长度为2-29个字符")
    with req.store.lock:
        req.store.accounts[req.require("accountId")]["nickname"] = name
        req.store.save()
    return {"status": 1}


@route("/api/gender", auth=True)
def gender(req):
    value = int(req.require("gender"))
    if value not in (1, 2):
        raise ApiError(200, 400, "gender must be 1 or 2")
    with req.store.lock:
        account = req.store.accounts[req.require("accountId")]
        if int(account.get("gender") or 0) != 0:
            raise ApiError(200, 400, "性别只能设置一次")
        account["gender"] = value
        req.store.save()
    return {"status": 1}


@route("/api/avatar", auth=True)
def avatar(req):
    part = getattr(req, "files", {}).get("avatar")
    if part is None or not part[1]:
        raise ApiError(400, 400, "missing file: avatar")
    os.makedirs(UPLOADS, exist_ok=True)
    name = "avatar_%s_%s.jpg" % (req.require("accountId"), hashlib.md5(part[1]).hexdigest())
    with open(os.path.join(UPLOADS, name), "wb") as f:
        f.write(part[1])
    url = req.base_url() + "/uploads/" + name
    with req.store.lock:
        req.store.accounts[req.require("accountId")]["avatar"] = url
        req.store.save()
    return {"url": url}


@route("/api/bind/phone", auth=True)
def bind_phone(req):
    store = account_store(req.store)
    with store.lock:
        phone = use_sms_code(req)
        owner = find_by_phone(store, phone)
        if owner is not None and owner["id"] != req.require("accountId"):
            raise ApiError(200, 10003, "手机号已被注册")
        store.accounts[req.require("accountId")]["phone"] = phone
        store.save()
    return {"status": 1}


@route("/api/logout", auth=True)
def logout(req):
    with req.store.lock:
        req.store.accounts[req.require("accountId")]["access_token"] = ""
        req.store.save()
    return {"status": 1}


@route("/api/auth/revoke", auth=True)
def auth_revoke(req):
    store = account_store(req.store)
    with store.lock:
        account = store.accounts[req.require("accountId")]
        if not account.get("password") or account["password"] != req.param("password", ""):
            raise ApiError(200, 10005, "账号或密码错误")
        del store.accounts[account["id"]]
        store.rows.pop(account["id"], None)
        store.save()
    return {"status": 1}


def wechat_user(code):
    """Stand-in of the WeChat sign-in service: an auth code names one WeChat user."""
    if not code:
        raise ApiError(200, 10006, "第三方登录凭证失效")
    return "微信用户" + hashlib.md5(code.encode("utf-8")).hexdigest()[:6]


@route("/api/v2/login/wechat")
def login_wechat(req):
    store = account_store(req.store)
    nick = wechat_user(req.param("code"))
    with store.lock:
        for account in store.accounts.values():
            if account.get("wechat_nickname") == nick:
                return issue_token(store, account)
        new_id = str(max([int(i) for i in store.accounts if i.isdigit()] + [10000]) + 1)
        account = {"id": new_id, "alias": new_alias(store), "wechat_nickname": nick, "nickname": nick}
        store.accounts[new_id] = account
        return issue_token(store, account)


@route("/api/bind/wechat", auth=True)
def bind_wechat(req):
    store = account_store(req.store)
    nick = wechat_user(req.param("code"))
    with store.lock:
        for account in store.accounts.values():
            if account.get("wechat_nickname") == nick and account["id"] != req.require("accountId"):
                raise ApiError(200, 10007, "第三方账号已被绑定")
        store.accounts[req.require("accountId")]["wechat_nickname"] = nick
        store.save()
    return {"wechat_nickname": nick, "status": 1}


@route("/api/data/sync/upload", auth=True)
def sync_upload(req):
    """Stores each uploaded row under its uuid; a row older (update_time) than the stored one is refused (status 0)."""
    store = account_store(req.store)
    body = req.body or {}
    result = {}
    with store.lock:
        rows = store.rows.setdefault(req.require("accountId"), {})
        for module in body.get("modules") or []:
            if module not in SYNC_MODULES:
                continue
            statuses = []
            for row in (body.get(module) or {}).get("data") or []:
                key = row.get("uuid")
                if not key:
                    continue
                old = rows.setdefault(module, {}).get(key)
                if old is not None and int(old["row"].get("update_time") or 0) > int(row.get("update_time") or 0):
                    statuses.append({"uuid": key, "status": 0})
                    continue
                store.sync_clock = max(getattr(store, "sync_clock", 0) + 1, now_ms())
                rows[module][key] = {"row": row, "time": store.sync_clock}
                statuses.append({"uuid": key, "status": 1})
            result[module] = statuses
        store.save()
    result["sync_token"] = uuid.uuid4().hex
    return result


@route("/api/data/sync/download", auth=True)
def sync_download(req):
    """Per module, the rows changed after its sync_time, newest last, a page at a time."""
    store = account_store(req.store)
    body = req.body or {}
    result = {"sync_token": uuid.uuid4().hex}
    with store.lock:
        rows = store.rows.get(req.require("accountId"), {})
        for module in body.get("modules") or []:
            if module not in SYNC_MODULES:
                continue
            ask = body.get(module) or {}
            since = int(ask.get("sync_time") or 0)
            page = max(int(ask.get("page") or 1), 1)
            changed = sorted((r for r in rows.get(module, {}).values() if r["time"] > since), key=lambda r: r["time"])
            chunk = changed[(page - 1) * SYNC_PAGE_SIZE:page * SYNC_PAGE_SIZE]
            more = len(changed) > page * SYNC_PAGE_SIZE
            # While more pages follow, the same sync_time comes back so that the app asks for the next page.
            result[module] = {"status": 1, "data": [r["row"] for r in chunk], "has_more": 1 if more else 0,
                              "sync_time": since if more else (changed[-1]["time"] if changed else since)}
    return result


# ─── HTTP ───

class Handler(BaseHTTPRequestHandler):
    server_version = "CalendarStandIn/1.0"

    def do_GET(self):
        self.handle_request()

    def do_POST(self):
        self.handle_request()

    def handle_request(self):
        url = urllib.parse.urlsplit(self.path)
        if url.path.startswith("/files/"):
            return self.send_file(urllib.parse.unquote(url.path[len("/files/"):]))
        if page_file(url.path):
            return self.send_page(page_file(url.path))
        if url.path.startswith("/uploads/"):
            return self.send_file(urllib.parse.unquote(url.path[len("/uploads/"):]), UPLOADS)
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length > 0 else b""
        content_type = (self.headers.get("Content-Type") or "").split(";")[0].strip()
        body = None
        files = {}
        try:
            if content_type == "application/x-www-form-urlencoded":
                form = urllib.parse.parse_qs(raw.decode("utf-8"), keep_blank_values=True)
                params.update({k: v[-1] for k, v in form.items()})
            elif content_type == "application/json" and raw:
                body = json.loads(raw.decode("utf-8"))
            elif content_type == "multipart/form-data":
                body = raw
                message = BytesParser().parsebytes(b"Content-Type: " + self.headers["Content-Type"].encode() + b"\r\n\r\n" + raw)
                for part in message.get_payload():
                    name = part.get_param("name", header="content-disposition")
                    if part.get_filename() is not None:
                        files[name] = (part.get_filename(), part.get_payload(decode=True))
                    else:
                        params[name] = part.get_payload(decode=True).decode("utf-8")
            entry = ROUTES.get(url.path)
            if entry is None:
                raise ApiError(404, 404, "no such endpoint: " + url.path)
            fn, auth = entry
            req = Request(self, url.path, params, body)
            req.files = files
            if auth:
                check_token(req)
            self.send_json(200, fn(req))
        except ApiError as e:
            self.send_json(e.status, {"code": e.code, "message": e.message})
        except (ValueError, KeyError) as e:
            self.send_json(400, {"code": 400, "message": "bad request: %s" % e})

    def send_json(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def send_file(self, name, folder=FILES):
        path = os.path.join(folder, os.path.basename(name))
        path = path if os.path.isfile(path) or folder != FILES else (feedback_image_path(os.path.basename(name)) or path)
        if not os.path.isfile(path):
            return self.send_json(404, {"code": 404, "message": "no such file: " + name})
        with open(path, "rb") as f:
            data = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/octet-stream")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def send_page(self, path):
        with open(path, "rb") as f:
            data = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write("stand-in: %s %s\n" % (self.address_string(), fmt % args))


def main(argv=None):
    parser = argparse.ArgumentParser(description="Stand-in for the app's server.")
    parser.add_argument("--port", type=int, default=int(os.environ.get("STANDIN_PORT", "8086")))
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--state", help="a JSON file that keeps what the app stores across runs")
    args = parser.parse_args(argv)
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.daemon_threads = True
    server.store = Store(args.state)
    feedback_open(args.state)
    sys.stderr.write("stand-in of the app's server on http://%s:%d/\n" % (args.host, server.server_address[1]))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
