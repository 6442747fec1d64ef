package app.repository.sync

import app.cache.serversync.ServerSyncDaoImpl
import app.cache.serversync.ServerSyncEntity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import g.r.k_2

object SyncTimeStore {

    /**
     * Keeps one sync time per account and module. Adds a row when none exists, and otherwise
     * updates the existing one.
     */
    @JvmStatic
    fun updateSyncTime(accountId: String, module: String, syncTime: Long) {
        val serverModel = AppDatabase.getInstance().serverSyncDao() as ServerSyncDaoImpl
        val serverSync = serverModel.getByModule(accountId, module)
        if (serverSync == null) {
            serverModel.insert(ServerSyncEntity(0, accountId, module, syncTime, 1))
        } else {
            serverModel.db.b()
            val statement = serverModel.updateSyncTimeStatement.a()
            // The bind positions must match the update statement: 1 is the sync time, 2 the
            // module, 3 the account id.
            statement.a.bindLong(1, syncTime)
            statement.a.bindString(2, module)
            statement.a.bindString(3, accountId)
            serverModel.db.c()
            try {
                statement.a()
                serverModel.db.k()
            } finally {
                serverModel.db.g()
                // Hand the shared statement back for reuse
                val sharedStatement: k_2 = serverModel.updateSyncTimeStatement
                if (statement === sharedStatement.c) {
                    sharedStatement.a.set(false)
                }
            }
        }
    }
}
