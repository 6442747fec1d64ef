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
What the app stores (per-account settings, accounts) is kept in memory, and in --state FILE when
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
import sys
import threading
import urllib.parse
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

    def save(self):
        if not self.state_file:
            return
        with open(self.state_file, "w", encoding="utf-8") as f:
            json.dump({"accounts": self.accounts, "configs": self.configs}, f, ensure_ascii=False, indent=1)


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
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length > 0 else b""
        content_type = (self.headers.get("Content-Type") or "").split(";")[0].strip()
        body = None
        try:
            if content_type == "application/x-www-form-urlencoded":
                form = urllib.parse.parse_qs(raw.decode("utf-8"), keep_blank_values=True)
                params.update({k: v[-1] for k, v in form.items()})
            elif content_type == "application/json" and raw:
                body = json.loads(raw.decode("utf-8"))
            elif content_type == "multipart/form-data":
                body = raw
            entry = ROUTES.get(url.path)
            if entry is None:
                raise ApiError(404, 404, "no such endpoint: " + url.path)
            fn, auth = entry
            req = Request(self, url.path, params, body)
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

    def send_file(self, name):
        path = os.path.join(FILES, os.path.basename(name))
        path = path if os.path.isfile(path) else (feedback_image_path(os.path.basename(name)) or path)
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
