/*
 * Downloads server-side changes for one account, module by module, and merges them into the local
 * Room database. Call order matters. onStop rebuilds the per-module cursors in states from stored
 * server sync times. executeInternal then posts one request per round, listing every module that
 * still has more data, and hands each response to applyResponse. applyResponse writes the rows,
 * stores the new sync time and moves each module's cursor forward. The loop ends when no module
 * asks for more or a request fails, and onComplete then notifies the callback.
 */
package app.sync.task

import androidx.room.util.CursorUtil
import app.account.UserAccountManager
import app.sync2.SyncManager
import app.sync.api.SyncServiceProvider
import app.sync.data.SyncState
import app.repository.sync.NoteSyncPayload
import app.repository.sync.PomodoroSync
import app.repository.sync.RecordSync
import app.repository.sync.SyncTimeStore
import app.core.AppGlobals
import app.core.event.EventBus
import app.util.JsonHelper
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import app.event.AnalyticsEvent
import common.event.UnauthorizedEvent
import app.agenda2.InstanceManager
import app.agenda.db.Agenda
import app.agenda.db.AgendaDaoImpl
import app.birthday.Birthday
import app.birthday.BirthdayDaoImpl
import app.habit.Habit
import app.habit.HabitDaoImpl
import app.cache.image.ImageDaoImpl
import app.cache.image.ImagePov
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.NoteDir
import app.cache.reminder.ReminderDaoImpl
import app.cache.reminder.ReminderEntity
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * accountId scopes every request, every database lookup and every stored sync time, and is written
 * as the owner of each inserted row.
 */
class AccountSyncer(val accountId: String) : SyncTask() {
    /**
     * Download cursor for one module. It is created in onStop, read by executeInternal to build
     * the request, and advanced by applyResponse.
     */
    class ModuleState {
        /**
         * Sync time last returned for this module; it starts from the locally stored server time,
         * or 0 when none is stored.
         */
        var syncTime: Long = 0
        /**
         * Page within the current sync time. It only grows, and only when a response repeats the
         * sync time already held.
         */
        var page = 1
        /**
         * Once false, the module is left out of every later request, so the loop can end.
         */
        var hasMore = true
    }

    /**
     * Opaque token copied from the last response and echoed back in the next request; it stays
     * null when the response lacked one or sent the literal text null.
     */
    var syncToken: String? = null
    var callback: SyncManager.UploadCallback? = null
    /**
     * Keyed by module name. A module with no entry is never requested and its response section is
     * ignored, so an empty map makes executeInternal stop before sending anything.
     */
    var states: HashMap<String, ModuleState> = HashMap()

    /**
     * Runs the whole download as a sequence of blocking requests. Each round serialises the
     * current cursors, sends them, and lets applyResponse advance them. The loop exits when no
     * module is left to request, when the body cannot be built, or when the server call gives no
     * usable body.
     */
    override fun executeInternal() {
        // An invalid or expired account returns before any request, so InstanceManager is not
        // refreshed in that case either.
        if (!this.canSync()) {
            return
        }
        // Request pages from the server until no module reports more data
        while (true) {
            val params = JSONObject()
            val modules = ArrayList<String>()
            // Fixed module order. It decides the order of the names in the "modules" array, but
            // states and applyResponse look modules up by name, not by position.
            val models = arrayListOf(
                "agendas", "birthdays", "habits",
                "images", "notes", "notes_dirs",
                "pomodoros", "records",
            )
            for (model in models) {
                val moduleState = this.states[model]
                // A module contributes nothing when it has no cursor or has run out. For agendas
                // at sync time 0 on page 1, json becomes {"sync_time":0,"page":1}.
                val json = if (moduleState == null || !moduleState.hasMore) {
                    null
                } else try {
                    val v = JSONObject()
                    v.put("sync_time", moduleState.syncTime)
                    v.put("page", moduleState.page)
                    v
                } catch (t: Throwable) {
                    if (AppGlobals.debug) t.printStackTrace()
                    null
                }
                if (json != null) {
                    if (model.isNotEmpty()) {
                        try {
                            params.put(model, json)
                        } catch (t: Throwable) {
                            if (AppGlobals.debug) t.printStackTrace()
                        }
                    }
                    // Only modules that produced a cursor object are listed, so the modules array
                    // and the per-module keys in params name the same set.
                    modules.add(model)
                }
            }
            // A null body means there is nothing left to fetch, or the request could not be
            // serialised, and either case ends the loop below. A typical body looks like
            // {"agendas":{"sync_time":0,"page":1},"sync_token":"…","modules":["agendas"]}.
            val body = if (modules.isEmpty()) null
            else {
                val token = this.syncToken
                // The token key is added only after the first response has supplied one, so the
                // first request of a run carries no sync_token.
                if (token != null) {
                    if ("sync_token".isNotEmpty()) {
                        try {
                            params.put("sync_token", token)
                        } catch (t: Throwable) {
                            if (AppGlobals.debug) t.printStackTrace()
                        }
                    }
                }
                // JSONArray copies the module names in list order; if that fails, the request is
                // still sent without the "modules" key.
                val arr = try {
                    JSONArray(modules)
                } catch (t: Throwable) {
                    if (AppGlobals.debug) t.printStackTrace()
                    null
                }
                if ("modules".isNotEmpty() && arr != null) {
                    try {
                        params.put("modules", arr)
                    } catch (t: Throwable) {
                        if (AppGlobals.debug) t.printStackTrace()
                    }
                }
                try {
                    params.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                } catch (t: Throwable) {
                    if (AppGlobals.debug) t.printStackTrace()
                    null
                }
            }
            // This is the normal way out: once every ModuleState has hasMore false, modules is
            // empty and body is null.
            if (body == null) {
                break
            }
            // Any thrown exception, a null call, a non-2xx status or an empty body all turn into
            // null. The loop then stops, and the rows already merged in earlier rounds stay in the
            // database.
            var resp = try {
                var call = SyncServiceProvider.syncService.download(this.accountId, body)
                val r = if (call == null) null else call.execute()
                if (r != null) {
                    if (r.isSuccessful) {
                        r.body()
                    } else {
                        // On a 401 an UnauthorizedEvent is posted before the sync stops.
                        if (r.code() == 401) {
                            EventBus.post(UnauthorizedEvent.from(r))
                        }
                        null
                    }
                } else null
            } catch (t: Throwable) {
                null
            }
            if (resp == null) {
                break
            }
            // applyResponse changes states in place, and the next round reads that state when it
            // builds the following request.
            this.applyResponse(resp)
        }
        // Runs once after the loop, whether the loop ended normally or on a failed request.
        InstanceManager.refreshInstances(true)
    }

    /**
     * The analytics event is posted only when the account still passes canSync at completion time.
     * The callback is notified in every case.
     */
    override fun onComplete() {
        if (this.canSync()) {
            EventBus.post(AnalyticsEvent(8, 3))
        }
        this.callback?.onFinished()
    }

    /**
     * Resets the download to the stored baseline. The token is dropped, and each module gets a new
     * cursor at page 1 with hasMore true and the sync time stored on the server-sync record. This
     * is the only place in the class that fills states, so it must run before executeInternal has
     * anything to request.
     */
    override fun onStop() {
        this.syncToken = null
        this.states.clear()
        val dao = AppDatabase.getInstance().getServerSyncDao()
        val models = arrayListOf("agendas", "birthdays", "habits", "images", "notes", "notes_dirs", "notes_dirs", "pomodoros", "records")
        val accountId = this.accountId
        for (model in models) {
            val entity = dao.getByUserAndModel(accountId, model)
            // A missing record gives 0, so that module is fetched from the start.
            val syncTime = entity?.updateTime ?: 0L
            val state = ModuleState()
            state.syncTime = syncTime
            this.states[model] = state
        }
    }

    /**
     * True only when UserAccountManager accepts the id and reports the profile as not expired. The
     * expiry check is skipped when the id is already invalid.
     */
    fun canSync(): Boolean {
        val id = this.accountId
        var valid = UserAccountManager.isValidAccountId(id)
        if (valid) {
            if (UserAccountManager.isProfileExpired(id)) {
                valid = false
            }
        }
        return valid
    }

    /**
     * Merges one download response. It stores the next sync token, then for each module that has a
     * cursor it parses that module's section, writes rows the local copy does not block, and
     * stores the new sync time. Each module's parse yields a SyncState or null, and null ends that
     * module. Notes, pomodoros and records are handed to their own merge helpers, which follow the
     * same contract.
     */
    fun applyResponse(response: JSONObject) {
        try {
            // JSONObject.getString throws when the key is absent, so a response without a token
            // clears syncToken instead of keeping the old one.
            this.syncToken = response.getString("sync_token")
        } catch (t: Throwable) {
            if(AppGlobals.debug) t.printStackTrace()
            this.syncToken = null
        }
        val token = this.syncToken
        // The server may send the token as the text null. That is treated as no token, so no
        // sync_token key is added to the next request.
        if (token != null && token.equals("null", ignoreCase = true)) {
            this.syncToken = null
        }
        val models = arrayListOf(
            "agendas", "birthdays", "habits",
            "images", "notes", "notes_dirs",
            "pomodoros", "records",
        )
        for (model in models) {
            val obj = JsonHelper.getJsonObject(response, model)
            // Sections for modules without a cursor are skipped without touching anything.
            val state = states[model] ?: continue
            // A module absent from the response is marked finished, so it drops out of the next
            // request.
            if (obj == null) {
                state.hasMore = false
                continue
            }
            // Every branch returns null to mean stop this module. A SyncState return carries the
            // server's has_more and sync_time forward into the cursor.
            val nextState = when (model) {
                "agendas" -> {
                    val arr = JsonHelper.getJsonArray(obj, "data")
                    // An empty or missing data array ends the module before status is read, even
                    // if the server says has_more.
                    if (arr == null || arr.length() <= 0) {
                        null
                    } else {
                        val status = JsonHelper.getInt(obj, "status", -1)
                        // Only status 1 is accepted; a missing status reads as -1 and also ends
                        // the module without writing anything.
                        if (status != 1) {
                            null
                        } else {
                            val n = SyncState()
                            n.status = status
                            // has_more defaults to -1, so it counts as true only when the server
                            // sends a positive number.
                            n.hasMore = JsonHelper.getInt(obj, "has_more", -1) > 0
                            n.syncTime = JsonHelper.getLong(obj, "sync_time")
                            val dao = AppDatabase.getInstance().getAgendaDao()
                            val dao2 = AppDatabase.getInstance().getReminderDao()
                            // Since size is known to be positive here, the loop runs like a
                            // do-while over indices 0 to size-1. idx0 is the next index, and the
                            // loop breaks after handling the last one.
                            var idx = 0
                            val size = arr.length()
                            if (size > 0) {
                                while (true) {
                                    val idx0 = idx + 1
                                    val o = JsonHelper.getJsonObjectAt(arr, idx)
                                    val uuid = JsonHelper.getString(o, "uuid")
                                    // An item without a uuid, or one that is not an object, is
                                    // skipped; the other items in the same page are still
                                    // processed.
                                    var entity = if (uuid != null && o != null) {
                                        try {
                                            // Rows are built with sync 0. Unlike the optional
                                            // fields read through JsonHelper, duration uses
                                            // getLong, which throws when the key is missing; the
                                            // catch below then drops only this agenda.
                                            val entity2 = Agenda(
                                                uuid,
                                                JsonHelper.getString(o, "title"),
                                                JsonHelper.getString(o, "desc"),
                                                JsonHelper.getString(o, "format") ?: "text",
                                                JsonHelper.getLong(o, "dtstart"),
                                                JsonHelper.getLong(o, "dtend"),
                                                o.getLong("duration"),
                                                JsonHelper.getBoolean(o, "all_day"),
                                                JsonHelper.getString(o, "rrule"),
                                                JsonHelper.getString(o, "rdate"),
                                                JsonHelper.getString(o, "exrrule"),
                                                JsonHelper.getString(o, "exrdate"),
                                                JsonHelper.getString(o, "timezone"),
                                                JsonHelper.getBoolean(o, "lunar"),
                                                JsonHelper.getInt(o, "priority", -1),
                                                JsonHelper.getBoolean(o, "has_image"),
                                                JsonHelper.getBoolean(o, "has_alarm"),
                                                JsonHelper.getBoolean(o, "alarm_open"),
                                                JsonHelper.getString(o, "tags"),
                                                JsonHelper.getString(o, "color"),
                                                this.accountId,
                                                0,
                                                JsonHelper.getInt(o, "state", -1)
                                            )
                                            entity2
                                        } catch (t: Throwable) {
                                            if (AppGlobals.debug) t.printStackTrace()
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                    if (entity != null) {
                                        // The existing row is looked up by account and id. A local
                                        // row whose sync is 1 is left as it is, and its server
                                        // copy is discarded along with its reminders.
                                        val origin = dao.getAgenda(this.accountId, entity.id)
                                        if (origin == null || origin.sync != 1) {
                                            (dao as AgendaDaoImpl).insertAgenda(entity)
                                            // reminders
                                            val eventId = entity.id
                                            (dao2 as ReminderDaoImpl).deleteByEventId(eventId)
                                            // Reminders for this agenda are replaced wholesale:
                                            // the old ones were deleted just above. A missing or
                                            // malformed reminders array therefore leaves the
                                            // agenda with no reminders.
                                            val rArr = if (o == null) null else try {
                                                o.getJSONArray("reminders")
                                            } catch (t: Throwable) {
                                                if (AppGlobals.debug) t.printStackTrace()
                                                null
                                            }
                                            if (rArr != null && rArr.length() > 0) {
                                                val length = rArr.length()
                                                if (length > 0) {
                                                    var index = 0
                                                    var iter: JSONObject? = null
                                                    while (true) {
                                                        val index0 = index + 1
                                                        iter = try {
                                                            rArr.getJSONObject(index)
                                                        } catch (t: Throwable) {
                                                            if (AppGlobals.debug) t.printStackTrace()
                                                            null
                                                        }
                                                        // event_type, minutes and method are all required;
                                                        // if any is missing or not an int, only that
                                                        // reminder is dropped. Id 0 is passed for every
                                                        // reminder.
                                                        val e2 = if (iter == null) null else try {
                                                            ReminderEntity(
                                                                0,
                                                                eventId,
                                                                iter.getInt("event_type"),
                                                                iter.getInt("minutes"),
                                                                iter.getInt("method")
                                                            )
                                                        } catch (t: Throwable) {
                                                            if (AppGlobals.debug) t.printStackTrace()
                                                            null
                                                        }
                                                        if (e2 != null) {
                                                            (dao2 as ReminderDaoImpl).insert(e2)
                                                        }
                                                        // Same do-while shape as the outer loop: index0 is
                                                        // the next position, and the loop stops after the
                                                        // last reminder.
                                                        if (index0 >= length) {
                                                            break
                                                        }
                                                        index = index0
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (idx0 >= size) {
                                        break
                                    }
                                    idx = idx0
                                }
                            }
                            // The page's sync time is persisted right after its rows are written,
                            // so onStop can restart from it. A page that ended the module early
                            // above does not update the stored time.
                            SyncTimeStore.updateSyncTime(this.accountId, "agendas", n.syncTime)
                            n
                        }
                    }
                }
                "birthdays" -> {
                    val arr = JsonHelper.getJsonArray(obj, "data")
                    if (arr == null || arr.length() <= 0) {
                        null
                    } else {
                        val status = JsonHelper.getInt(obj, "status", -1)
                        if (status != 1) {
                            null
                        } else {
                            val n = SyncState()
                            n.status = status
                            n.hasMore = JsonHelper.getInt(obj, "has_more", -1) > 0
                            n.syncTime = JsonHelper.getLong(obj, "sync_time")
                            val dao = AppDatabase.getInstance().getBirthdayDao()
                            val dao2 = AppDatabase.getInstance().getReminderDao()
                            var idx = 0
                            val size = arr.length()
                            if (size > 0) {
                                while (true) {
                                    val idx0 = idx + 1
                                    val o = JsonHelper.getJsonObjectAt(arr, idx)
                                    val uuid = JsonHelper.getString(o, "uuid")
                                    // Birthdays follow the agenda path, with the same uuid
                                    // requirement, sync-1 guard and reminder replacement; here all
                                    // optional fields go through JsonHelper.
                                    val e = if (uuid != null && o != null) {
                                        try {
                                            Birthday(
                                                uuid,
                                                JsonHelper.getString(o, "name"),
                                                JsonHelper.getString(o, "desc"),
                                                JsonHelper.getString(o, "icon"),
                                                JsonHelper.getInt(o, "gender", -1),
                                                JsonHelper.getLong(o, "birth"),
                                                JsonHelper.getBoolean(o, "ignore_year"),
                                                JsonHelper.getString(o, "rdate"),
                                                JsonHelper.getString(o, "exrdate"),
                                                JsonHelper.getString(o, "timezone"),
                                                JsonHelper.getString(o, "phone"),
                                                JsonHelper.getInt(o, "remind_type", -1),
                                                JsonHelper.getString(o, "relation"),
                                                JsonHelper.getBoolean(o, "lunar"),
                                                JsonHelper.getBoolean(o, "alarm_open"),
                                                this.accountId,
                                                0,
                                                JsonHelper.getInt(o, "state", -1)
                                            )
                                        } catch (t: Throwable) {
                                            if (AppGlobals.debug) t.printStackTrace()
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                    if (e != null) {
                                        val origin = dao.getByUserAndId(this.accountId, e.id)
                                        // As with agendas, a local row with sync 1 blocks both the
                                        // insert and the reminder rewrite for this birthday.
                                        if (origin == null || origin.sync != 1) {
                                            (dao as BirthdayDaoImpl).insert(e)
                                            val eventId = e.id
                                            // The reminder index is declared before the delete,
                                            // but it is only used by the loop below; each birthday
                                            // starts it again at 0.
                                            var index = 0
                                            (dao2 as ReminderDaoImpl).deleteByEventId(eventId)
                                            val rArr = if (o == null) null else try {
                                                o.getJSONArray("reminders")
                                            } catch (t: Throwable) {
                                                if (AppGlobals.debug) t.printStackTrace()
                                                null
                                            }
                                            if (rArr != null && rArr.length() > 0) {
                                                val length = rArr.length()
                                                if (length > 0) {
                                                    while (true) {
                                                        val index0 = index + 1
                                                        val iter = try {
                                                            rArr.getJSONObject(index)
                                                        } catch (t: Throwable) {
                                                            if (AppGlobals.debug) t.printStackTrace()
                                                            null
                                                        }
                                                        val entity = if (iter == null) null else try {
                                                            ReminderEntity(
                                                                0,
                                                                eventId,
                                                                iter.getInt("event_type"),
                                                                iter.getInt("minutes"),
                                                                iter.getInt("method")
                                                            )
                                                        } catch (t: Throwable) {
                                                            if (AppGlobals.debug) t.printStackTrace()
                                                            null
                                                        }
                                                        if (entity != null) {
                                                            (dao2 as ReminderDaoImpl).insert(entity)
                                                        }
                                                        if (index0 >= length) {
                                                            break
                                                        }
                                                        index = index0
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (idx0 >= size) {
                                        break
                                    }
                                    idx = idx0
                                }
                            }
                            SyncTimeStore.updateSyncTime(this.accountId, "birthdays", n.syncTime)
                            n
                        }
                    }
                }
                "habits" -> {
                    val arr = JsonHelper.getJsonArray(obj, "data")
                    if (arr == null || arr.length() <= 0) {
                        null
                    } else {
                        val status = JsonHelper.getInt(obj, "status", -1)
                        if (status != 1) {
                            null
                        } else {
                            val n = SyncState()
                            n.status = status
                            n.hasMore = JsonHelper.getInt(obj, "has_more", -1) > 0
                            n.syncTime = JsonHelper.getLong(obj, "sync_time")
                            val dao = AppDatabase.getInstance().getHabitDao()
                            var idx = 0
                            val size = arr.length()
                            if (size > 0) {
                                while (true) {
                                    val idx0 = idx + 1
                                    val o = JsonHelper.getJsonObjectAt(arr, idx)
                                    val uuid = JsonHelper.getString(o, "uuid")
                                    // Habits have no reminders to rewrite. A missing title is
                                    // stored as an empty string and a missing format as text.
                                    val e = if (uuid != null && o != null) {
                                        try {
                                            Habit(
                                                uuid,
                                                JsonHelper.getString(o, "title") ?: "",
                                                JsonHelper.getString(o, "desc"),
                                                JsonHelper.getString(o, "format") ?: "text",
                                                JsonHelper.getLong(o, "dtstart"),
                                                JsonHelper.getLong(o, "dtend"),
                                                JsonHelper.getString(o, "rrule"),
                                                JsonHelper.getString(o, "rdate"),
                                                JsonHelper.getString(o, "exrrule"),
                                                JsonHelper.getString(o, "exrdate"),
                                                JsonHelper.getString(o, "timezone"),
                                                JsonHelper.getString(o, "remind_time"),
                                                JsonHelper.getInt(o, "daily_total", -1),
                                                JsonHelper.getInt(o, "model", -1),
                                                JsonHelper.getString(o, "icon_id"),
                                                this.accountId,
                                                0,
                                                JsonHelper.getInt(o, "state", -1)
                                            )
                                        } catch (t: Throwable) {
                                            if (AppGlobals.debug) t.printStackTrace()
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                    if (e != null) {
                                        val origin = dao.getHabit(this.accountId, e.id)
                                        // The local row is written over only when it is absent or
                                        // its sync differs from 1.
                                        if (origin == null || origin.sync != 1) {
                                            (dao as HabitDaoImpl).insert(e)
                                        }
                                    }
                                    if (idx0 >= size) {
                                        break
                                    }
                                    idx = idx0
                                }
                            }
                            SyncTimeStore.updateSyncTime(this.accountId, "habits", n.syncTime)
                            n
                        }
                    }
                }
                "images" -> {
                    val arr = JsonHelper.getJsonArray(obj, "data")
                    if (arr == null || arr.length() <= 0) {
                        null
                    } else {
                        val status = JsonHelper.getInt(obj, "status", -1)
                        if (status != 1) {
                            null
                        } else {
                            val n = SyncState()
                            n.status = status
                            n.hasMore = JsonHelper.getInt(obj, "has_more", -1) > 0
                            n.syncTime = JsonHelper.getLong(obj, "sync_time")
                            var dao = AppDatabase.getInstance().getImageDao()
                            var idx = 0
                            val size = arr.length()
                            if (size > 0) {
                                while (true) {
                                    val idx0 = idx + 1
                                    val o = JsonHelper.getJsonObjectAt(arr, idx)
                                    val uuid = JsonHelper.getString(o, "uuid")
                                    val e = if (uuid != null && o != null) {
                                        try {
                                            ImagePov(
                                                uuid,
                                                JsonHelper.getString(o, "loc_url"),
                                                JsonHelper.getString(o, "net_url"),
                                                this.accountId,
                                                0,
                                                JsonHelper.getInt(o, "state", -1)
                                            )
                                        } catch (t: Throwable) {
                                            if (AppGlobals.debug) t.printStackTrace()
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                    if (e != null) {
                                        // The existing image is read with a hand-built query on
                                        // the DAO's database instead of a DAO getter. The row must
                                        // match both this account and the image id.
                                        val imageId = e.getId()
                                        val imageDao = dao as ImageDaoImpl
                                        val query = RoomSQLiteQuery.acquire("SELECT * FROM images WHERE userid=? AND _id=?", 2)
                                        query.bindString(1, this.accountId)
                                        // An id that equals NULL never matches in SQL, so a null
                                        // id always counts as new and is inserted.
                                        if (imageId == null) {
                                            query.bindNull(2)
                                        } else {
                                            query.bindString(2, imageId)
                                        }
                                        // Room's check throws when called on the main thread, so
                                        // this merge has to run on a background thread.
                                        imageDao.__db.assertNotMainThread()
                                        val cursor = DBUtil.query(imageDao.__db, query, false, null)
                                        val origin = try {
                                            // getColumnIndexOrThrow fails if the images table
                                            // lacks any of these columns. The finally block below
                                            // still closes the cursor and releases the query
                                            // before the exception moves on.
                                            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                                            val locUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loc_url")
                                            val netUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "net_url")
                                            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
                                            val syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
                                            val stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state")
                                            // Only the first matching row is read; no row means
                                            // origin is null and the server copy is inserted.
                                            if (cursor.moveToFirst()) {
                                                ImagePov(
                                                    cursor.getString(idIndex),
                                                    cursor.getString(locUrlIndex),
                                                    cursor.getString(netUrlIndex),
                                                    cursor.getString(userIdIndex),
                                                    cursor.getInt(syncIndex),
                                                    cursor.getInt(stateIndex)
                                                )
                                            } else {
                                                null
                                            }
                                        } finally {
                                            // Closing the cursor and releasing the pooled
                                            // RoomSQLiteQuery happen whether or not the read
                                            // succeeded.
                                            cursor.close()
                                            query.release()
                                        }
                                        // Same rule as the other modules: a local image with sync
                                        // 1 is kept instead of the server copy.
                                        if (origin == null || origin.sync != 1) {
                                            imageDao.insert(e)
                                        }
                                    }
                                    if (idx0 >= size) {
                                        break
                                    }
                                    idx = idx0
                                }
                            }
                            SyncTimeStore.updateSyncTime(this.accountId, "images", n.syncTime)
                            n
                        }
                    }
                }
                "notes" -> NoteSyncPayload.parseNotesResult(this.accountId, obj)
                "notes_dirs" -> {
                    // Note folders are parsed with org.json calls directly, not JsonHelper, so
                    // each required field is pulled out and checked one at a time.
                    val arr = JsonHelper.getJsonArray(obj, "data")
                    if (arr == null || arr.length() <= 0) {
                        null
                    } else {
                        val status = JsonHelper.getInt(obj, "status", -1)
                        if (status != 1) {
                            null
                        } else {
                            val n = SyncState()
                            n.status = status
                            n.hasMore = JsonHelper.getInt(obj, "has_more", -1) > 0
                            n.syncTime = JsonHelper.getLong(obj, "sync_time")
                            var dao = AppDatabase.getInstance().getNoteDirDao()
                            var idx = 0
                            val size = arr.length()
                            if (size > 0) {
                                while (true) {
                                    val idx0 = idx + 1
                                    // A non-object entry gives null, and the entry is skipped
                                    // further down.
                                    val o = try {
                                        arr.getJSONObject(idx)
                                    } catch (t: Throwable) {
                                        if (AppGlobals.debug) t.printStackTrace()
                                        null
                                    }
                                    val uuid = try {
                                        o?.getString("uuid")
                                    } catch (t: Throwable) {
                                        if (AppGlobals.debug) t.printStackTrace()
                                        null
                                    }
                                    // A uuid sent as the text null counts as absent, so
                                    // {"uuid":"null"} is skipped like a missing uuid.
                                    val uuid2 = if (uuid != null && uuid.equals("null", ignoreCase = true)) {
                                        null
                                    } else {
                                        uuid
                                    }
                                    // The name is read only once the uuid is known, and the
                                    // literal text null is treated as missing in the same way.
                                    val name = if (uuid2 == null) null else try {
                                        o?.getString("name")
                                    } catch (t: Throwable) {
                                        if (AppGlobals.debug) t.printStackTrace()
                                        null
                                    }
                                    val name2 = if (name != null && name.equals("null", ignoreCase = true)) {
                                        null
                                    } else {
                                        name
                                    }
                                    // A folder needs a real uuid and name. parent_id, order and
                                    // state must also be present, because getString and getInt
                                    // throw otherwise, and the catch then drops only this folder.
                                    val e = if (uuid2 == null || name2 == null || o == null) {
                                        null
                                    } else try {
                                        NoteDir(
                                            uuid2,
                                            name2,
                                            o.getString("parent_id"),
                                            o.getInt("order"),
                                            this.accountId,
                                            0,
                                            o.getInt("state")
                                        )
                                    } catch (t: Throwable) {
                                        if (AppGlobals.debug) t.printStackTrace()
                                        null
                                    }
                                    if (e != null) {
                                        val dirId = e.id
                                        val dirDao = dao as DirDaoImpl
                                        // Same lookup pattern as images, against the notes_dirs
                                        // table and its extra name, parent_id and order columns.
                                        val query = RoomSQLiteQuery.acquire("SELECT * FROM notes_dirs WHERE userid=? AND _id=?", 2)
                                        query.bindString(1, this.accountId)
                                        if (dirId == null) {
                                            query.bindNull(2)
                                        } else {
                                            query.bindString(2, dirId)
                                        }
                                        dirDao.__db.assertNotMainThread()
                                        val cursor = DBUtil.query(dirDao.__db, query, false, null)
                                        val origin = try {
                                            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                                            val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                                            val parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id")
                                            val orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order")
                                            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
                                            val syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
                                            val stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state")
                                            if (cursor.moveToFirst()) {
                                                NoteDir(
                                                    cursor.getString(idIndex),
                                                    cursor.getString(nameIndex),
                                                    cursor.getString(parentIdIndex),
                                                    cursor.getInt(orderIndex),
                                                    cursor.getString(userIdIndex),
                                                    cursor.getInt(syncIndex),
                                                    cursor.getInt(stateIndex)
                                                )
                                            } else {
                                                null
                                            }
                                        } finally {
                                            cursor.close()
                                            query.release()
                                        }
                                        // A local folder with sync 1 is kept; otherwise the server
                                        // version is inserted with sync 0.
                                        if (origin == null || origin.sync != 1) {
                                            dirDao.insert(e)
                                        }
                                    }
                                    if (idx0 >= size) {
                                        break
                                    }
                                    idx = idx0
                                }
                            }
                            // Stores the folder sync time for this page, mirroring the other
                            // modules.
                            SyncTimeStore.updateSyncTime(this.accountId, "notes_dirs", n.syncTime)
                            n
                        }
                    }
                }
                "pomodoros" -> PomodoroSync.mergeDownload(this.accountId, obj)
                "records" -> RecordSync.mergeDownload(this.accountId, obj)
                else -> null
            }
            // A failed or empty parse stops the module here, so it is not requested in the next
            // round.
            if (nextState == null) {
                state.hasMore = false
                continue
            }
            // The module stays in the next request only while the server's has_more was positive.
            state.hasMore = nextState.hasMore
            // If the server returns the same sync time, the next request asks for the following
            // page of that time: 100 with page 1, answered with 100 and has_more, gives page 2
            // next. If it returns a new time such as 250, the page is kept and only the time
            // moves.
            if (state.syncTime == nextState.syncTime) {
                state.page++
            }
            state.syncTime = nextState.syncTime
        }
    }
}
