/*
 * Saves the latest sync time for one account and module key in the server-sync table. It inserts a
 * row when none exists and otherwise updates the existing row through Room's shared prepared
 * statement.
 */
package app.repository.sync

import app.cache.serversync.ServerSyncDaoImpl
import app.cache.serversync.ServerSyncEntity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import androidx.room.SharedSQLiteStatement

object SyncTimeStore {

    @JvmStatic
    fun updateSyncTime(accountId: String, module: String, syncTime: Long) {
        val serverModel = AppDatabase.getInstance().getServerSyncDao() as ServerSyncDaoImpl
        val serverSync = serverModel.getByUserAndModel(accountId, module)
        if (serverSync == null) {
            serverModel.insert(ServerSyncEntity(0, accountId, module, syncTime))
        } else {
            serverModel.__db.assertNotMainThread()
            val statement = serverModel.updateSyncTimeStatement.acquire()
            // Bindings follow the statement's placeholders: the time first, then the module, then
            // the account.
            statement.bindLong(1, syncTime)
            statement.bindString(2, module)
            statement.bindString(3, accountId)
            // If setTransactionSuccessful is not reached, endTransaction in the finally block
            // rolls the update back.
            serverModel.__db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                serverModel.__db.setTransactionSuccessful()
            } finally {
                serverModel.__db.endTransaction()
                // Hand the shared statement back for reuse
                val sharedStatement: SharedSQLiteStatement = serverModel.updateSyncTimeStatement
                sharedStatement.release(statement)
            }
        }
    }
}
