package app.http

import io.reactivex.disposables.Disposable

/**
 * A running download; dispose() stops it.
 */
interface DownloadTask : Disposable
