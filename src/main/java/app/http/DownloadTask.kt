package app.http

import io.reactivex.disposables.Disposable

/**
 * A running download; disposed once it has ended or was stopped.
 */
interface DownloadTask : Disposable
